package app.core;

/** Scores a codec: higher scores are preferred when codecs are sorted. */
public interface CodecFilter {
    int scoreCodec(Object codecInfo);
}
