/*
 * Turns a content Uri into a filesystem path. It reads the _data column through the content
 * resolver; when that column is empty, it copies the content into a cache folder under the row's
 * display name and returns the path of the copy. copyToCache does this copy and can also be called
 * on its own.
 */
package ratedialog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ImagePathUtils {
    /**
     * selection and selectionArgs go straight into the query, and only the first row is read.
     * Returns null when that row has neither a path nor a display name.
     */
    public static String getFilePath(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column,
                MediaStore.MediaColumns.DISPLAY_NAME
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(column);
                String filepath;
                // getColumnIndex gives -1 when the provider has no _data column, and that case is
                // handled the same way as a null path.
                filepath = (index > -1) ? cursor.getString(index) : null;
                if (filepath == null) {
                    // getColumnIndexOrThrow throws if DISPLAY_NAME is absent, and the catch below
                    // absorbs the throw.
                    String filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    if (filename != null) {
                        filepath = copyToCache(context, filename, uri).getAbsolutePath();
                    } else {
                        cursor.close();
                        return null;
                    }
                }
                cursor.close();
                return filepath;
            }
        } catch (Throwable e) {
            // any failure falls back to returning the column name
        }
        if (cursor != null) {
            cursor.close();
        }
        return column;
    }

    public static File copyToCache
            (Context
                     context, String
                     filename, Uri uri) {
        String path = context.getCacheDir() + "/react-native-image-crop-picker";


        new File(path).mkdir();

        // Only the text after the last '/' is kept, so "a/b/clip.mp4" becomes "clip.mp4" and the
        // copy stays inside the cache folder; an existing file with that name is overwritten.
        File file = new File(new File(path), filename.substring(filename.lastIndexOf('/') + 1));

        try {
            FileOutputStream outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[8192];
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            int length = 0;

            while ((length = inputStream.read(buffer, 0, 8192)) > 0) {
                outputStream.write(buffer, 0, length);

                outputStream.flush();

            }

            outputStream.close();
            inputStream.close();

        } catch (Exception e) {
            // The File is returned even after a failure, so it may be empty, partial or missing.
            e.printStackTrace();
        }

        return file;
    }
}
