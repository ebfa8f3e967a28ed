/*
 * Two distinct ValueKind constants that declare no state, so they differ only by reference.
 */
package app.descriptor;

public final class ValueKind extends ValueKindBase {
    public static final ValueKind first = new ValueKind();
    public static final ValueKind second = new ValueKind();
}
