/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package app.core;

/** Bytes that are not a well-formed protobuf message. */
public class InvalidProtobufException extends Exception {
    public InvalidProtobufException(String message) {
        super(message);
    }
}
