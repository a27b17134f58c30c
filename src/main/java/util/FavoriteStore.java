/*
 * Each change reads the whole JSON list, edits it in memory and writes it all back, using a new
 * Gson every time. The preferences file is the one AppSettings uses, with the list under its own
 * key.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.VideoItem;

/**
 * The favourite videos, oldest first, kept as JSON in the app's preferences. Every change is
 * written at once, since callers read the list again after each one.
 */
public final class FavoriteStore {
    public static final String KEY = "FAVORITE_VIDEOS";

    public static ArrayList<VideoItem> getFavorites(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<VideoItem>>() {}.getType());
    }

    public static void addFavorite(Context context, VideoItem video) {
        ArrayList<VideoItem> favorites = getFavorites(context);
        // There is no duplicate check: adding the same video twice stores two entries.
        favorites.add(video);
        save(context, favorites);
    }

    public static void removeFavorite(int index, Context context) {
        ArrayList<VideoItem> favorites = getFavorites(context);
        // An out-of-range index throws before save, leaving the stored list as it was.
        favorites.remove(index);
        save(context, favorites);
    }

    private static void save(Context context, ArrayList<VideoItem> favorites) {
        prefs(context).edit().putString(KEY, new Gson().toJson(favorites)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
