/*
 * Only Failure is defined here; it keeps a Throwable fixed at construction.
 */
package result;

/** The outcome of a call: its value as is, or a Failure holding what it threw. */
public final class Outcome {
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
