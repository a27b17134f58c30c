/*
 * Collects unrelated static helpers and small interface implementations: XML pull-parser lookups,
 * grouping videos by parent directory, a one-shot delayed timer, a binary patch applier,
 * stack-trace trimming, HMAC key parsing, codec scoring and failure rethrowing. Patching starts in
 * applyPatch, which decodes one opcode at a time and hands each run to copyLiteralBytes or
 * copyFromSource. All three share one 16 KiB buffer and a count of the output bytes still allowed.
 */
package app.core;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.util.Util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import crypto.Key;
import flags.FlagRegistry;
import functions.Transform;
import measurement.ValueSupplier;
import model.MediaFolder;
import model.VideoItem;
import patch.PatchException;
import patch.SliceSource;
import result.Outcome;
import support.PatchSource;

@SuppressWarnings({"unchecked"})
public final class CommonUtils implements StackFilter, KeyParser, Disposer, ScoreProvider, Transform, ValueSupplier {
  // The CommonUtils instances below carry no state, so they behave alike and differ only in which
  // reference is used.
  public static final EmptyListener emptyListener = new EmptyListener(0);
  public static final DefaultFactory defaultFactory = new DefaultFactory(0);
  public static final CommonUtils noopCallback = new CommonUtils();
  public static final CommonUtils noopHandler = new CommonUtils();
  public static final BufferPool bufferPool = new BufferPool(4);
  public static final byte[] EMPTY_BYTES = new byte[0];
  public static final CommonUtils noopEncoder = new CommonUtils();
  public static final CommonUtils noopDecoder = new CommonUtils();
  public static final int[] PREVIEW_FRAME_ATTRS;
  public static final CommonUtils noopResolver = new CommonUtils();
  public static final int[] NO_TITLE_NO_BUTTONS_ATTRS;

  // The event type is checked first so getName runs only on a start tag; for text events getName
  // returns null.
  public static boolean isStartTagNamed(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
    return xmlPullParser.getEventType() == XmlPullParser.START_TAG && xmlPullParser.getName().equals(str);
  }

  public static String findAttributeValue(XmlPullParser xmlPullParser, String str) {
    // Attribute names are matched exactly and the first match's value is returned, or null when no
    // attribute has that name.
    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
      if (xmlPullParser.getAttributeName(i).equals(str)){
        return xmlPullParser.getAttributeValue(i);
      }
    }
    return null;
  }

  public static ArrayList groupByFolder(ArrayList<VideoItem> videoItems) {
    ArrayList folders = new ArrayList();
    // Null or empty input returns an empty list. Folders appear in the order their first video is
    // met; for example /a/x, /b/y, /a/z give folder /a holding x and z, then /b holding y.
    if (videoItems != null && videoItems.size() > 0) {
      for (int i = 0; i < videoItems.size(); i++) {
        File file = new File(((VideoItem) videoItems.get(i)).path);
        String parent = file.getParent();
        File parentFile = file.getParentFile();
        // The version is the directory's last-modified time as text. File reports 0 for a missing
        // directory, and that case also gets the placeholder name.
        String version = String.valueOf(parentFile.lastModified());
        String name = parentFile.exists() ? parentFile.getName() : "Unknow Folder";
        Object found = null;
        for (int i2 = 0; i2 < folders.size(); i2++) {
          if (((MediaFolder) folders.get(i2)).path.equals(parent)) {
            found = 1;
          }
        }
        if (found == null) {
          folders.add(new MediaFolder(name, parent, version));
        }
        // The video goes to the folder whose path equals its parent exactly.
        Iterator it = folders.iterator();
        while (it.hasNext()) {
          MediaFolder folder = (MediaFolder) it.next();
          if (folder.path.equals(parent)) {
            folder.videos.add(videoItems.get(i));
          }
        }
      }
    }
    return folders;
  }

  public static void scheduleTrigger(java.util.TimerTask task, String triggerId, long delay) {
    // Each call creates its own Timer named after the trigger, which runs the task once after
    // delay milliseconds.
    com.onesignal.OneSignal.onesignalLog(com.onesignal.OneSignal.LOG_LEVEL.DEBUG, "scheduleTrigger: " + triggerId + " delay: " + delay);
    new Timer("trigger_timer:" + triggerId).schedule(task, delay);
  }

  static {
    PREVIEW_FRAME_ATTRS = new int[]{R.attr.previewFrameLayout};
    NO_TITLE_NO_BUTTONS_ATTRS = new int[]{R.attr.md_reduce_padding_no_title_no_buttons};
  }

  // Applies a binary delta patch from input onto output, copying from source where the patch refers to it.
  public static void applyPatch(PatchSource source, InputStream input, OutputStream output, long outputLength) {
    try {
      byte[] buffer = new byte[0x4000];
      DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(input, 4096));
      long written = 0L;
      int readInt = dataInputStream.readInt();
      // The stream must begin with this four-byte magic and then version byte 4, or a
      // PatchException is thrown before any output is written.
      if (readInt != -771763713) {
        throw new PatchException("Unexpected magic=".concat(String.format("%x", readInt)));
      }
      int version = dataInputStream.read();
      if (version != 4) {
        throw new PatchException("Unexpected version=" + version);
      }
      try {
        while (true) {
          // Each step is checked against the output bytes still allowed, so the patch cannot write
          // past outputLength.
          long remaining = outputLength - written;
          int read = dataInputStream.read();
          // End of input before the end opcode 0 is an error; opcode 0 returns normally.
          if (read == -1) {
            throw new IOException("Patch file overrun");
          } else if (read == 0) {
            return;
          } else {
            // Values 1 to 246 are themselves a literal run length, and 247 and 248 read the run
            // length as a 2- or 4-byte number. Opcodes 249 to 255 copy from the source with offset
            // and length widths of 2+1, 2+2, 2+4, 4+1, 4+2, 4+4 and 8+4 bytes.
            switch (read) {
              case 247:
                read = dataInputStream.readUnsignedShort();
                copyLiteralBytes(buffer, dataInputStream, output, read, remaining);
                break;
              case 248:
                read = dataInputStream.readInt();
                copyLiteralBytes(buffer, dataInputStream, output, read, remaining);
                break;
              case 249:
                long readUnsignedShort = dataInputStream.readUnsignedShort();
                read = dataInputStream.read();
                if (read == -1) {
                  throw new IOException("Unexpected end of patch");
                }
                copyFromSource(buffer, source, output, readUnsignedShort, read, remaining);
                break;
              case 250:
                long offset = (long) dataInputStream.readUnsignedShort();
                read = dataInputStream.readUnsignedShort();
                copyFromSource(buffer, source, output, offset, read, remaining);
                break;
              case 251:
                long readUnsignedShort2 = dataInputStream.readUnsignedShort();
                read = dataInputStream.readInt();
                copyFromSource(buffer, source, output, readUnsignedShort2, read, remaining);
                break;
              case 252:
                long readInt2 = dataInputStream.readInt();
                read = dataInputStream.read();
                if (read == -1) {
                  throw new IOException("Unexpected end of patch");
                }
                copyFromSource(buffer, source, output, readInt2, read, remaining);
                break;
              case 253:
                readInt2 = dataInputStream.readInt();
                read = dataInputStream.readUnsignedShort();
                copyFromSource(buffer, source, output, readInt2, read, remaining);
                break;
              case 254:
                readInt2 = dataInputStream.readInt();
                read = dataInputStream.readInt();
                copyFromSource(buffer, source, output, readInt2, read, remaining);
                break;
              case 255:
                readInt2 = dataInputStream.readLong();
                read = dataInputStream.readInt();
                copyFromSource(buffer, source, output, readInt2, read, remaining);
                break;
              default:
                // For example, opcode 5 followed by five bytes writes those five bytes to the
                // output.
                copyLiteralBytes(buffer, dataInputStream, output, read, remaining);
                break;
            }
            // In every branch read ends up holding the number of bytes copied, so written advances
            // by exactly that amount.
            written += (long) read;
          }
        }
      } finally {
        // Output is flushed even when decoding fails, so the bytes already produced reach the
        // stream.
        output.flush();
      }
    } catch (Throwable throwable) {
      // Checked exceptions leave through propagate unwrapped, so this method declares none.
      throw propagate(throwable);
    }
  }

  public static void copyFromSource(byte[] buffer, PatchSource source, OutputStream output, long offset, int length, long remaining) throws IOException {
    // A negative length or offset is rejected before anything is read. This includes a 4-byte
    // offset read as a signed int with its top bit set.
    if (length < 0) {
      throw new IOException("copyLength negative");
    } else if (offset < 0) {
      throw new IOException("inputOffset negative");
    } else if (((long) length) > remaining) {
      throw new IOException("Output length overrun");
    } else {
      try {
        SliceSource slice = new SliceSource(source, offset, (long) length);
        InputStream stream;
        synchronized (slice) {
          stream = slice.openStream(0L, slice.end - slice.start);
        }
        while (length > 0) {
          try {
            // Copies in chunks of at most 16 KiB; for example 40000 bytes go out as 16384, 16384
            // and 7232.
            int min = Math.min(length, 0x4000);
            int i2 = 0;
            // One read may return fewer bytes than asked, so reads repeat until the chunk is full.
            // Hitting end of stream first means the source is shorter than the requested range.
            while (i2 < min) {
              int read = stream.read(buffer, i2, min - i2);
              if (read == -1) {
                throw new IOException("truncated input stream");
              }
              i2 += read;
            }
            output.write(buffer, 0, min);
            length -= min;
          } catch (Throwable th) {
            // On any failure the stream is closed, ignoring errors from close, and then the
            // original error is rethrown.
            try {
              stream.close();
            } catch (Throwable ignored) {
            }
            throw th;
          }
        }
        stream.close();
      } catch (EOFException e) {
        throw new IOException("patch underrun", e);
      }
    }
  }

  public static void copyLiteralBytes(byte[] buffer, DataInputStream dataInputStream, OutputStream output, int length, long remaining) throws IOException {
    if (length < 0) {
      throw new IOException("copyLength negative");
    } else if (((long) length) > remaining) {
      throw new IOException("Output length overrun");
    } else {
      while (length > 0) {
        try {
          int min = Math.min(length, 0x4000);
          // readFully throws EOFException when the patch ends in the middle of a run, and that
          // becomes a patch underrun error.
          dataInputStream.readFully(buffer, 0, min);
          output.write(buffer, 0, min);
          length -= min;
        } catch (EOFException e) {
          throw new IOException("patch underrun");
        }
      }
    }
  }

  // Rethrows any throwable without it having to be declared.
  private static <T extends Throwable> RuntimeException propagate(Throwable throwable) throws T {
    // The cast to T is unchecked and erased, so the original throwable is rethrown as it is. The
    // RuntimeException return type only lets callers write throw propagate(...).
    throw (T) throwable;
  }

  // Collapses repeated runs of frames, keeping at most ten repetitions of each run.
  @Override
  public StackTraceElement[] removeRepeatedFrames(StackTraceElement[] elements) {
    // Maps a frame to the index where it last began a step, so a repeat can be measured from
    // there.
    Map<StackTraceElement, Integer> hashMap = new HashMap<>();
    StackTraceElement[] trimmed = new StackTraceElement[elements.length];
    int count = 0;
    int repeatCount = 1;
    int next;
    for (int i2 = 0; i2 < elements.length; i2 = next + 1) {
      StackTraceElement stackTraceElement = elements[i2];
      Integer num = hashMap.get(stackTraceElement);
      boolean repeated = false;
      if (num != null) {
        // A run repeats when the frames from the earlier sighting up to here occur again right
        // after, and the repeat fits within the array.
        int runLength = i2 - num;
        if (i2 + runLength <= elements.length) {
          repeated = true;
          for (int k = 0; k < runLength; k++) {
            if (!elements[num + k].equals(elements[i2 + k])) {
              repeated = false;
              break;
            }
          }
        }
      }
      if (repeated) {
        int runLength = i2 - num.intValue();
        // repeatCount is 1 for the first occurrence, so at most nine further copies are kept;
        // later repeats are skipped whole.
        if (repeatCount < 10) {
          System.arraycopy(elements, i2, trimmed, count, runLength);
          count += runLength;
          repeatCount++;
        }
        // For example, in A B A B A B, at index 2 A was last seen at 0, the run A B repeats and is
        // copied, and the loop resumes at index 4.
        next = i2 + runLength - 1;
      } else {
        trimmed[count] = elements[i2];
        count++;
        next = i2;
        repeatCount = 1;
      }
      hashMap.put(stackTraceElement, i2);
    }
    StackTraceElement[] result = new StackTraceElement[count];
    System.arraycopy(trimmed, 0, result, 0, count);
    // When nothing was removed, the original array is returned rather than the copy.
    return count < elements.length ? result : elements;
  }

  @Override
  public Key parseHmacKey(SerializedKey serializedKey) throws GeneralSecurityException {
    ProtoSerializedKey protoKey = (ProtoSerializedKey) serializedKey;
    // A wrong type URL throws IllegalArgumentException from outside the try. Only parsing and
    // building failures become GeneralSecurityException.
    if (protoKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
      try {
        HmacKeyProto keyProto = HmacKeyProto.parseFrom(protoKey.value, ExtensionRegistry.EMPTY);
        if (keyProto.getVersion() != 0) {
          throw new GeneralSecurityException("Only version 0 keys are accepted");
        }
        HmacParametersBuilder parametersBuilder = new HmacParametersBuilder();
        // The key size comes from the stored key bytes. The tag size and hash come from the stored
        // parameters, and the variant from the output prefix type.
        parametersBuilder.keySize = keyProto.getKeyValue().size();
        parametersBuilder.tagSize = keyProto.getParams().getTagSize();
        parametersBuilder.hashType = HmacSerialization.toHashType(keyProto.getParams().getHash());
        parametersBuilder.variant = HmacSerialization.toVariant(protoKey.outputPrefixType);
        HmacParameters parameters = parametersBuilder.build();
        HmacKeyBuilder keyBuilder = new HmacKeyBuilder();
        keyBuilder.parameters = parameters;
        keyBuilder.keyBytes = ByteHelper.wrapSecret(keyProto.getKeyValue().toByteArray());
        keyBuilder.idRequirement = protoKey.idRequirement;
        return keyBuilder.build();
      } catch (InvalidProtobufException | IllegalArgumentException e) {
        throw new GeneralSecurityException("Parsing HmacKey failed");
      }
    } else {
      throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
    }
  }

  @Override
  public int scoreCodec(Object obj) {
    MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
    String name = codecInfo.name;
    // Names with these two prefixes score 1, one named raw audio decoder scores -1 below API level
    // 26, and all others score 0.
    if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
      return 1;
    }
    if (Util.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
      return -1;
    }
    return 0;
  }

  @Override
  public Object getDefaultConfig() {
    return FlagRegistry.INSTANCE.get().getValue();
  }

  // Wraps a throwable so it can travel as a value; throwIfFailure rethrows it unchanged and
  // ignores any other value.
  public static final Outcome.Failure failureOf(Throwable th) {
    return new Outcome.Failure(th);
  }

  public static final void throwIfFailure(Object obj) {
    if (obj instanceof Outcome.Failure) {
      throw propagate(((Outcome.Failure) obj).exception);
    }
  }

  @Override
  public Object mapToEmptyString(Object obj) {
    Exception exception = (Exception) obj;
    return "";
  }

  // The argument must be a Disposable, and its dispose does the work.
  @Override
  public void runDispose(Object obj) {
    ((Disposable) obj).dispose();
  }

}
