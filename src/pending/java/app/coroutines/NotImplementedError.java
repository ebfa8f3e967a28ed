/*
 * An Error subclass carrying either a fixed default message or the caller's text.
 */
package app.coroutines;

public final class NotImplementedError extends Error {

    public NotImplementedError() {
        super("An operation is not implemented.");
    }

    public NotImplementedError(String str) {
        super(str);
    }
}
