/*
 * Adds nothing of its own; it forwards its three constructor arguments to InternalErrorException.
 */
package app.errors;

import errors.InternalErrorException;

public final class MalformedDataException extends InternalErrorException {
    public MalformedDataException(String str, int i, byte b) {
        super(str, i, b);
    }
}
