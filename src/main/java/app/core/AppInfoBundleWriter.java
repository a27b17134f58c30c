/*
 * Writes an app's package name and, when package details exist, its version code and version name
 * into an Android Bundle. It reports a fixed signal version and returns itself as an already
 * completed future.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class AppInfoBundleWriter implements BundleWriter, SignalInfo {
  public final ApplicationInfo applicationInfo;
  public final PackageInfo packageInfo;

  public AppInfoBundleWriter(ApplicationInfo applicationInfo, PackageInfo packageInfo) {
    this.applicationInfo = applicationInfo;
    this.packageInfo = packageInfo;
  }

  @Override
  public final int getSignalVersion() {
    return 29;
  }

  @Override
  public final ListenableFuture<BundleWriter> toInfoBundle() {
    return Futures.immediateFuture(this);
  }

  @Override
  public final void writeToBundle(Object obj) {
    ((Bundle) obj).putString("pn", this.applicationInfo.packageName);
    // With no PackageInfo only the package name is written. The version code and the version name
    // are each added only when known.
    Integer versionCode = this.packageInfo == null ? null : this.packageInfo.versionCode;
    PackageInfo packageInfo = this.packageInfo;
    String str = packageInfo == null ? null : packageInfo.versionName;
    if (versionCode != null) {
      ((Bundle) obj).putInt("vc", versionCode);
    }
    if (str != null) {
      ((Bundle) obj).putString("vnm", str);
    }
  }
}
