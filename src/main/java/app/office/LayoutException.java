/*
 * Exception type that hands its message and help URL unchanged to PageFrame.
 */
package app.office;

public final class LayoutException extends PageFrame {
    public LayoutException(String message, String helpUrl) {
        super(message, helpUrl);
    }
}
