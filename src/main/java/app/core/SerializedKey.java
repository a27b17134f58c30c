package app.core;

/** A key in a stored form, to be parsed back by a KeyParser. */
public interface SerializedKey {
}
