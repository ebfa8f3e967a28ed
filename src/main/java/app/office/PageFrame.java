/*
 * The exception LayoutException extends: it is thrown for a document that needs a password that
 * was not given, with the document's name and the message (ActionHandler throws it,
 * ActionDispatcher.showOpenError tells it from other failures). Written from those callers.
 */
package app.office;

public class PageFrame extends RuntimeException {
    public PageFrame(String message, String helpUrl) {
        super(message + ": " + helpUrl);
    }
}
