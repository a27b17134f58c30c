package callback;

/**
 * Marks the screen that owns a FavoritesAdapter.
 */
public interface VideoListCallback {
}
