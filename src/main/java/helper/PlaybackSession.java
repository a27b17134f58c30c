/*
 * A process-wide holder of one Tracker, whose count starts at zero and rises by one on each
 * advance call.
 */
package helper;

/**
 * Counts the videos that played to their end in this process; the player screen reads the count
 * when a video ends.
 */
public final class PlaybackSession {
    public static PlaybackSession instance = new PlaybackSession();

    public final Tracker tracker = new Tracker();

    public static final class Tracker {
        private int count;

        public int getCount() {
            return count;
        }

        public void advance() {
            count++;
        }
    }
}
