/*
 * Keeps app-wide settings, counters and screen references in static fields, reads and writes the
 * default SharedPreferences, and saves media into the public Downloads area. The instance methods
 * share one prefs handle that they create again if it is null, while the static helpers fetch the
 * default preferences on each call. SaveStatusImageTask decodes an image from a content Uri on a
 * worker thread and writes it as PNG through MediaStore. It then closes its progress dialog, calls
 * back and shows a toast on the main thread. saveVideo copies a stream into saveDir on the calling
 * thread, then registers and scans the result.
 */
package ratedialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import app.mediaview.DownloadedPicsFragment;
import app.mediaview.DownloadedVideosFragment;
import app.mediaview.MediaItem;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public final class DownloadHelper {

    /**
     * Set by the constructor; getPref, putPref and setFirstTimeLoaded each create it again if it
     * has been set to null, so they need no separate setup call.
     */
    public SharedPreferences prefs = null;
    /**
     * Mutable static ad settings read directly by other classes, for example RateClickListener
     * reads appOpenAdUnit; several fields hold the same value.
     */
    public static String appOpenAdUnit = "---ca-app-pub-0000000000000000/0000000001", interstitialAdUnit = "---ca-app-pub-0000000000000000/0000000002", languageNativeAdUnit = "---ca-app-pub-0000000000000000/0000000003",
            mainNativeAdUnit = "---ca-app-pub-0000000000000000/0000000003", imageViewerBannerAdUnit = "---ca-app-pub-0000000000000000/0000000004", downloadsBannerAdUnit = "---ca-app-pub-0000000000000000/0000000004",
            searchBannerAdUnit = "---ca-app-pub-0000000000000000/0000000004", whatsAppBannerAdUnit = "---ca-app-pub-0000000000000000/0000000004", folderBannerAdUnit = "---ca-app-pub-0000000000000000/0000000004",
            adContentRating = "PG";
    /**
     * Feature switches are stored as the strings "yes" and "no", not as booleans, so code that
     * reads them must compare strings.
     */
    public static String cooldownAfterAppOpen = "yes", languageNativeAdOn = "yes", mainNativeAdOn = "yes", imageViewerBannerOn = "yes",
            downloadsBannerOn = "yes", searchBannerOn = "yes", whatsAppBannerOn = "yes", folderBannerOn = "yes";
    public static boolean adLoaded;
    public static Uri statusesTreeUri;
    /**
     * Resolved once when the class loads. saveDir is a folder named by the app_name string inside
     * it, and saveVideo expects that folder to exist already.
     */
    public static File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * This reads MyApplication.instance during static initialisation, so that instance must be set
     * before any code first touches DownloadHelper.
     */
    public static File saveDir = new File(downloadDir, MyApplication.instance.getResources().getString(R.string.app_name));
    /**
     * A request code for other code to match against activity results; nothing in this class reads
     * it.
     */
    public static int deleteRequestCode = 1231;
    public static boolean languageFromDrawer = false, languageChanged = false, picDeletePending = false, videoDeletePending = false;
    /**
     * Counts shared across screens through static fields; nothing in this class updates them.
     */
    public static int downloadedVideoCount = 0, downloadedPicCount = 0, statusImageCount = 0, statusVideoCount = 0, videoListCount = 0;
    public static int folderCount = 0, favoriteCount = 0, folderVideoCount = 0;
    public static boolean controlsHidden = true, splashAdShown = false, interstitialLoadStarted = false;
    public static String appOpenHoldOnLoad = "no",
            tutorialDone = "no", appOpenOnTimer = "yes", splashAdsOff = "no", lastLanguage = "";
    public static DownloadedPicsFragment downloadedPicsTab;
    public static DownloadedVideosFragment downloadedVideosTab;
    /**
     * A static slot for a shared helper; the constructor does not fill it in.
     */
    public static DownloadHelper instance;
    public static ArrayList<MediaItem> downloadedPics;


    public DownloadHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns true only when an active network exists, is available and is connected.
     * getActiveNetworkInfo is queried three times, and any exception, such as a SecurityException
     * when the network-state permission is missing, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return ((cm.getActiveNetworkInfo() != null) &&
                    cm.getActiveNetworkInfo().isAvailable() &&
                    cm.getActiveNetworkInfo().isConnected());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the saved language code under the key uvpsetLunnn; when nothing was ever stored it
     * returns "en".
     */
    public static String getLanguage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("uvpsetLunnn", "en");
    }

    /**
     * Replaces the process-wide default Locale and writes a fresh Configuration that holds only
     * this locale into the activity's base resources; views that are already inflated keep their
     * old text until they are recreated.
     */
    public static void setLanguage(Activity activity, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * A missing key returns "", so callers cannot tell an unset key from one stored as an empty
     * string.
     */
    public final String getPref(Context context, String key) {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, "");
    }

    /**
     * value is what comes back when uvpsetvalueee was never written. getBoolean takes a primitive,
     * so a null value is unboxed and throws NullPointerException.
     */
    public static Boolean isLanguageSet(Context context, Boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("uvpsetvalueee", value);
    }

    /**
     * commit writes synchronously, so the flag is stored before the method returns; on the main
     * thread this blocks for the disk write.
     */
    public final void setFirstTimeLoaded(Activity activity) {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor ed = prefs.edit();

        ed.putBoolean("firsttime_load", true);
        ed.commit();
    }

    /**
     * Runs in this order: onPreExecute shows a progress dialog, doInBackground saves the image,
     * and onPostExecute closes the dialog, runs the callback and shows the toast. Arguments passed
     * to execute are ignored, because the Uri and the name come from the constructor.
     */
    public static final class SaveStatusImageTask extends
            AsyncTask<String, Integer, Boolean> {
        public ProgressDialog progressDialog = null;
        public Activity activity;
        public SaveCallback callback;
        public String relativePath = null;
        public String fileName;

        public SaveStatusImageTask(Activity activity, Uri pictureUri, String fileName, SaveCallback callback) {
            this.activity = activity;
            this.fileName = fileName;
            this.sourceUri = pictureUri;
            // For example, with app_name "X" and wpimage "Y" this becomes "Download/X/Y", the
            // MediaStore relative path under which the PNG is filed.
            relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + activity.getString(R.string.app_name) + "/" + MyApplication.instance.getResources().getString(R.string.wpimage);
            this.callback = callback;
        }

        public interface SaveCallback {
            void onDone();
        }


        /**
         * Set by the constructor even though it is declared below it.
         */
        public Uri sourceUri;

        @Override
        public final Boolean doInBackground(String... params) {
            Boolean result = false;

            // Below API level 29 nothing is written and result stays false, so onPostExecute shows
            // no toast but still runs the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                OutputStream fileOutputStream = null;

                ContentResolver resolver = activity.getContentResolver();

                Bitmap b = null;
                try {
                    // A source that fails to decode leaves b null, which skips the whole write and
                    // returns false.
                    b = ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, sourceUri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b != null) {

                    ContentResolver resolver1 = activity.getContentResolver();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

                    Uri imageUri = null;

                    try {
                        // Creates the row in the Downloads collection. A null Uri or an exception
                        // from insert leaves imageUri null, and nothing is written.
                        imageUri = resolver1.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    } catch (Exception e) {
                        e.getMessage();
                        e.printStackTrace();
                    }

                    if (imageUri != null) {
                        try {
                            fileOutputStream = resolver1.openOutputStream(imageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (fileOutputStream == null) {
                            // Nothing can be written: the empty row goes and the result stays false.
                            resolver1.delete(imageUri, null, null);
                            return result;
                        }

                        // The result is whatever compress reports. The quality value 100 has no
                        // effect on PNG output, which is lossless.
                        result = b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                        // Failures in flush or close are only logged; they do not change a result
                        // that compress has already set.
                        try {
                            fileOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return result;

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();


            // A new dialog is built on each run. Because it cannot be cancelled, the back key
            // cannot close it while the save is running.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }


        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is showing, and only then is the field cleared.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Rebuilds the saved location from the external storage root, relativePath and
            // fileName, for example root/Download/X/Y/fileName, so it can be found with the File
            // API.
            File file = new File(new File(Environment.getExternalStorageDirectory(), relativePath), fileName);

            file.getAbsolutePath();
            // The callback runs before the result is checked, so it fires whether or not the save
            // succeeded.
            callback.onDone();

            if (result) {
                file.getAbsolutePath();
                file.exists();
                // The scan broadcast goes out only when the file is visible at that rebuilt path;
                // the toast shows for any successful save.
                if (file.exists()) {
                    activity.
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .fromFile(file)));
                }
                Toast.makeText(activity, "Download Succesfully", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Copies the content at sourceUri into saveDir under fileName, then registers and scans it so
     * media apps list it. A source that cannot be opened, or a copy that fails, saves nothing:
     * a partial file is deleted, and no row or success toast follows.
     */
    public static void saveVideo(Uri sourceUri, String fileName, FragmentActivity activity) {

        InputStream iStream = null;
        try {
            // If the source cannot be opened, the method returns before any output file is
            // created.
            iStream = activity.getContentResolver().openInputStream(sourceUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        OutputStream oStream = null;
        try {
            // Creates saveDir/fileName or truncates an existing file. If this fails, oStream stays
            // null and the loop below drains the input without writing anything.
            oStream = new FileOutputStream(new File(saveDir, fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Copies in 8192-byte chunks. For example, a 20000-byte source is read as 8192, 8192 and
        // 3616 bytes, and then read returns -1, which ends the loop.
        byte[] temp = new byte[8192];
        int read = 0;
        boolean copied = true;
        while (true) {
            try {
                if (!((read = iStream.read(temp)) > 0)) break;
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure stops the copy. A write failure does not stop the loop, but
                // because copied stays false the file is deleted afterwards in either case.
                copied = false;
                break;
            }
            if (oStream != null) {
                try {
                    oStream.write(temp, 0, read);
                } catch (IOException e) {
                    e.printStackTrace();
                    copied = false;
                }
            }
        }
        try {
            iStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed copy removes the partial file and returns before any media row, scan or toast.
        if (!copied) {
            new File(saveDir, fileName).delete();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, fileName);
        values.put(MediaStore.Video.Media.DESCRIPTION, "Description");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // The folder name is lowercased with Locale.US so that the device locale cannot change how
        // letters are cased.
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, saveDir.getName().toLowerCase(Locale.US));
        // DATA holds the absolute path of the copy, which ties this row to the file on disk.
        values.put(MediaStore.Video.Media.DATA, new File(saveDir, fileName).getAbsolutePath());
        // The Uri returned by insert is not kept.
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        try {
            // The same path is announced twice, once by broadcast and once through
            // MediaScannerConnection. ScanCompletedListener ignores the completion, so the toast
            // can appear before scanning finishes.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveDir, fileName))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(activity,
                new String[]{new File(saveDir, fileName).getAbsolutePath()},
                null,
                new ScanCompletedListener());
        Toast.makeText(activity, "Download Succesfully", Toast.LENGTH_SHORT).show();


    }

    /**
     * Stores a string with a synchronous commit; the boolean that commit returns is not checked.
     */
    public final void putPref(Activity activity, String key, String value) {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor ed = prefs.edit();

        ed.putString(key, value);
        ed.commit();
    }
}
