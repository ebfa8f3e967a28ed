/*
 * Passes its message and integer code straight to ImageDecodeException and adds no behaviour of
 * its own.
 */
package app.office;

public final class EnumEntry extends ImageDecodeException {

    public EnumEntry(String str, int i) {
        super(str, i);
    }
}
