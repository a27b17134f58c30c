/*
 * One method that returns an int score for an untyped codec description.
 */
package app.core;

/** Scores a codec: higher scores are preferred when codecs are sorted. */
public interface ScoreProvider {
    int scoreCodec(Object codecInfo);
}
