/*
 * Formats MediaStore dates and durations for display and loads every video row into VideoItem
 * objects. LoadTask.start runs the query on a worker thread. run builds one item per row with the
 * formatters here and FileSizeFormatter, then posts the list or the failure to a VideoLoadCallback
 * on the main thread.
 */
package model;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.FileSizeFormatter;

public final class DateFormatter {

    /**
     * dateAdded is in seconds since the epoch; an empty or unreadable value gives "".
     */
    public static String format(String dateAdded) {
        try {
            // A new SimpleDateFormat is made on every call, so concurrent callers never share one
            // formatter; the seconds are multiplied by 1000 because Date takes milliseconds.
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(dateAdded) * 1000L));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static String formatDuration(long millis) {
        // Integer division drops the leftover milliseconds: 3725000 ms is 3725 s, one hour, giving
        // "1:02:05", while 65000 ms gives "01:05" with no hour part.
        long seconds = millis / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds % 3600L) / 60L, seconds % 60L);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * Reads every video MediaStore holds on the thread that runs it, then hands the list (or the
     * failure) to the callback on the main thread.
     */
    public static final class LoadTask implements Runnable {
        public final VideoLoadCallback callback;
        public final Context context;
        public final Handler handler = new Handler(Looper.getMainLooper());

        public LoadTask(VideoLoadCallback callback, Context context) {
            this.callback = callback;
            this.context = context;
        }

        /**
         * Runs this load on a single-thread executor of its own, whose thread ends once the load
         * is done.
         */
        public void start() {
            // Each call makes a new executor and thread, so calling start twice runs two loads,
            // each posting its own result.
            ExecutorService loader = Executors.newSingleThreadExecutor();
            loader.execute(this);
            loader.shutdown();
        }

        @Override
        public void run() {
            final ArrayList<VideoItem> videos = new ArrayList<>();
            String[] columns = {"_id", "_data", "title", "_display_name", "duration", "_size", "resolution", "date_added", "date_modified"};
            // try-with-resources skips closing a null cursor; a null cursor's first moveToNext
            // then throws the NullPointerException caught below, which becomes onError.
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
                while (cursor.moveToNext()) {
                    VideoItem video = new VideoItem();
                    video.id = (int) number(cursor, "_id");
                    video.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    video.title = text(cursor, "title");
                    video.name = text(cursor, "_display_name");
                    video.duration = formatDuration(number(cursor, "duration"));
                    video.size = number(cursor, "_size");
                    video.fileSize = FileSizeFormatter.format(video.size);
                    video.resolution = text(cursor, "resolution");
                    video.dateAdded = text(cursor, "date_added");
                    video.date = number(cursor, "date_added");
                    video.dateModified = text(cursor, "date_modified");
                    // A null _data value replaces the "" default, so such rows are dropped here
                    // rather than passed on with no file.
                    if (video.path != null) {
                        videos.add(video);
                    }
                }
            } catch (final NullPointerException e) {
                handler.post(() -> callback.onError(e));
                return;
            }
            handler.post(() -> callback.onLoaded(videos));
        }

        /**
         * A missing column (index -1) and a NULL value both give "", keeping VideoItem's no-null
         * text fields.
         */
        private static String text(Cursor cursor, String column) {
            int index = cursor.getColumnIndex(column);
            String value = index < 0 ? null : cursor.getString(index);
            return value == null ? "" : value;
        }

        private static long number(Cursor cursor, String column) {
            int index = cursor.getColumnIndex(column);
            return index < 0 ? 0L : cursor.getLong(index);
        }
    }
}
