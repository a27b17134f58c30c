#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes.jar on the class path (unpacked into
# target/classes, or target/test-classes for the test AARs), links the app's and the AARs' resources with
# Debian's aapt into R.java and a resource apk, and writes the config through which Robolectric finds them.
set -euo pipefail
pkg=$1
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
extra=()
resdirs=()
for a in "$t"/aar-files/*.aar; do
  name=$(basename "$a" .aar)
  d=$t/aars/$name/
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  dest=$t/classes
  case "$name" in monitor|espresso-idling-resource) dest=$t/test-classes ;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  if [ -d "$d"res ]; then
    # aapt (v1) refuses <id name="x"/> in values
    grep -rlE '<id name=' "$d"res --include='*.xml' | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    resdirs+=(-S "${d}res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    [ -n "$p" ] && extra+=("$p")
  fi
done
rm -f "$t/classes/META-INF/MANIFEST.MF"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
