/*
 * Maps an integer edge code to a three-way answer: end, start, or unrecognised. CloseButtonLayout
 * relies on this to decide whether to move the close button.
 */
package app.billing3;

/**
 * Resolves which edge of the host a close button should be anchored to.
 *
 * The constants use a fixed scheme: end = `0`, start = `1`.
 */
public final class GravityEdge {

    public static final int $stable = 0;
    public static final int END = 0;

    public static final int START = 1;

    public static final GravityEdge INSTANCE = new GravityEdge();

    /**
     * @return `true` to anchor the button to the end/right edge,
     *   `false` to anchor to the start/left edge, or `null` if the value
     *   is `null` or neither constant.
     */
    public final Boolean isAtEnd(Integer gravity) {
        // Null is checked before unboxing, so a null gravity never throws; for example, 0 gives
        // TRUE, 1 gives FALSE, and 2 or null gives null.
        if (gravity == null || gravity.intValue() != END) {
            if (gravity == null || gravity.intValue() != START) {
                return null;
            }
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
