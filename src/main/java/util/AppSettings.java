/*
 * Keeps settings in the private preferences file named after the package, the same file
 * FavoriteStore writes its list into. getInstance fills the static preferences field once, and the
 * static getters and setters then read and write that field directly.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in its preferences: grid or list, sort order, background audio and play as
 * audio. getInstance must run once before the static readers.
 */
public final class AppSettings {
    public static AppSettings instance;
    public static SharedPreferences preferences;

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            instance = new AppSettings();
        }
        return instance;
    }

    public static boolean isGridView() {
        return preferences.getBoolean("TOGGLE_ALBUM_GRID", false);
    }

    // 1 = name A-Z, 2 = name Z-A, 3 = most videos (folders) or size, 4 = date; 0 = as loaded.
    public static int getSortOrder() {
        return preferences.getInt("SORT_ORDER", 0);
    }

    public static void setSortOrder(int sortOrder) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this call already sees the new order.
        preferences.edit().putInt("SORT_ORDER", sortOrder).apply();
    }

    public static boolean isBackgroundAudio() {
        return preferences.getBoolean("BACKGROUND_AUDIO", false);
    }

    public static void setBackgroundAudio(boolean on) {
        preferences.edit().putBoolean("BACKGROUND_AUDIO", on).apply();
    }

    /**
     * This value is read back only inside canStartForeground; no separate getter exists.
     */
    public static void setPlayAsAudio(boolean on) {
        preferences.edit().putBoolean("PLAY_AS_AUDIO", on).apply();
    }

    /**
     * The service keeps playing in the foreground only when sound is wanted without the screen.
     */
    public static boolean canStartForeground() {
        // Null preferences, before getInstance has run, gives false instead of throwing.
        return preferences != null && (isBackgroundAudio() || preferences.getBoolean("PLAY_AS_AUDIO", false));
    }
}
