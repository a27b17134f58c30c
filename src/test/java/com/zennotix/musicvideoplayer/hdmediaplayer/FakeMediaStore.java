/*
 * Acts as the media content provider in tests, backed by real files. install registers it under
 * the media authority and clears the shared rows; addVideo writes a 2 KB file and appends a full
 * video row. The provider methods read or change that same static list. query, delete and openFile
 * all select rows through matches, so a numeric id at the end of the uri, or a path or id in the
 * selection arguments, picks the same rows everywhere. insert and openFile together let code write
 * a new file into shared storage.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: the device's media provider ("media" authority) over real files. Rows are the
 * videos the tests add; query answers every column asked for, delete removes the row, and a
 * delete request (API 30+) hands back a PendingIntent as the system does.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static and shared by every test and provider instance; install clears it, so a test that
     * skips install sees rows left by earlier ones.
     */
    public static final List<Map<String, Object>> rows = new ArrayList<>();
    /** The thread that ran the last query (loaders must not query on the main thread). */
    public static volatile Thread lastQueryThread;

    /** Registers the provider; call at the start of each test. */
    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a real file in dir and adds its MediaStore row. */
    public static File addVideo(File dir, String name, long durationMs, long dateAdded) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        // Ids follow the list size: the first video gets 1, the third gets 3.
        row.put(MediaStore.Video.Media._ID, (long) rows.size() + 1);
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        // Drops only the last extension: "clip.v2.mp4" gives "clip.v2", and a name with no dot
        // stays as it is.
        row.put(MediaStore.Video.Media.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        row.put(MediaStore.Video.Media.SIZE, file.length());
        row.put(MediaStore.Video.Media.RESOLUTION, "640x360");
        row.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Video.Media.DATE_MODIFIED, dateAdded);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dir.getName());
        rows.add(row);
        return file;
    }

    public static File videosDir(String folder) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        lastQueryThread = Thread.currentThread();
        // With no projection the columns are the first row's keys, or just _ID when there are no
        // rows, so an empty store still returns a valid empty cursor.
        String[] columns = projection != null ? projection
                : rows.isEmpty() ? new String[] {MediaStore.Video.Media._ID} : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            if (matches(row, uri, selection, selectionArgs)) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A column the row lacks yields null rather than an error; rows made by insert
                    // carry only _ID and _data.
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** A row matches an id at the end of the uri, else a path (or, for "_id=?", an id) among the selection's arguments. */
    private static boolean matches(Map<String, Object> row, Uri uri, String selection, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        // A numeric last segment, such as a uri ending in "/3", selects only the row whose _ID
        // prints as "3" and ignores the selection.
        if (last != null && last.matches("\\d+")) {
            return row.get(MediaStore.Video.Media._ID).toString().equals(last);
        }
        // Only the exact selection "_id=?" compares ids; any other selection compares paths, and
        // no arguments at all match every row.
        String column = "_id=?".equals(selection) ? MediaStore.Video.Media._ID : MediaStore.Video.Media.DATA;
        return selectionArgs == null || selectionArgs.length == 0
                || Arrays.asList(selectionArgs).contains(String.valueOf(row.get(column)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        // Returns how many rows went: with 4 rows and one matching path, 3 remain and 1 is
        // returned.
        rows.removeIf(row -> matches(row, uri, selection, selectionArgs));
        return before - rows.size();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // Whatever method is called, the answer is a PendingIntent for the delete-request action
        // under EXTRA_RESULT, which the caller can launch as an intent sender.
        result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0,
                new Intent("android.provider.action.DELETE_REQUEST"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    /** An insert with a relative path (a save into shared storage) makes its row and the real file there. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        // Without a relative path nothing is stored and null is returned.
        if (relative == null) {
            return null;
        }
        // The file goes under the parent of the public Downloads directory, then the relative path
        // and the display name.
        File file = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile(), relative),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        rows.add(row);
        // The appended id equals the _ID just stored, since both come from the list size after the
        // add.
        Uri item = ContentUris.withAppendedId(uri, rows.size());
        // A plain file stream: closing a ParcelFileDescriptor needs java.io opened to Robolectric.
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return item;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Map<String, Object> row : rows) {
            // With no selection, only the uri's id can narrow the match; a uri without a numeric
            // id opens the first row's file.
            if (matches(row, uri, null, null)) {
                return ParcelFileDescriptor.open(new File((String) row.get(MediaStore.MediaColumns.DATA)),
                        ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates change nothing and report zero rows.
        return 0;
    }
}
