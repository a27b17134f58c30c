package callback;

/**
 * Marks the screen that owns a SearchVideoAdapter.
 */
public interface VideoListCallback {
}
