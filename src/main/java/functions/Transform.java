/*
 * A one-method function type that maps any object to another.
 */
package functions;

/** Maps one value to another. */
public interface Transform {
    Object mapToEmptyString(Object obj);
}
