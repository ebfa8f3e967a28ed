/*
 * Exception for a document that needs a password that was not given: the document's name and the
 * message (ActionHandler throws it, ActionDispatcher.showOpenError tells it from other failures).
 */
package app.office;

public final class LayoutException extends RuntimeException {
    public LayoutException(String message, String helpUrl) {
        super(message + ": " + helpUrl);
    }
}
