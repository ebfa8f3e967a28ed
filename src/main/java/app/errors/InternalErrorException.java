/*
 * errors.InternalErrorException under the package its Java throwers import (app.errors); the same
 * exception with the same constructors.
 */
package app.errors;

public class InternalErrorException extends errors.InternalErrorException {
    public InternalErrorException(int kind) {
        super(kind);
    }

    public InternalErrorException(String message) {
        super(message);
    }

    public InternalErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public InternalErrorException(String message, int kind) {
        super(message, kind);
    }

    public InternalErrorException(String message, Throwable cause, int kind) {
        super(message, cause, kind);
    }
}
