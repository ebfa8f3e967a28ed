/*
 * Immutable ink annotation style holding an ARGB color, a width in dp and a signature flag, with
 * value equality, hashing and a readable form.
 */
package pdf.annotation;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

public final class InkStyle implements pdf.annotation.AnnotationStyle {

    public final int colorArgb;

    public final float widthDp;

    public final boolean signature;

    public InkStyle(int colorArgb, float widthDp, boolean signature) {
        this.colorArgb = colorArgb;
        this.widthDp = widthDp;
        this.signature = signature;
    }

    /**
     * A set mask bit keeps the field from style: bit 1 keeps the color and bit 2 keeps the width,
     * while a clear bit takes the argument instead. signature always comes from style. For
     * example, mask 1 with width 4f keeps the old color and sets the width to 4.
     */
    public static InkStyle copy(InkStyle style, int colorArgb, float widthDp, int mask) {
        int colorArgb2 = (mask & 1) != 0 ? style.colorArgb : colorArgb;
        float widthDp2 = (mask & 2) != 0 ? style.widthDp : widthDp;
        boolean signature = style.signature;
        style.getClass();
        return new InkStyle(colorArgb2, widthDp2, signature);
    }

    public final boolean equals(Object other) {
        if (this != other) {
            // Width is compared with Float.compare, so a NaN width equals itself and 0.0f differs
            // from -0.0f.
            return (other instanceof InkStyle) && this.colorArgb == ((InkStyle) other).colorArgb && Float.compare(this.widthDp, ((InkStyle) other).widthDp) == 0 && this.signature == ((InkStyle) other).signature;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.signature) + (Integer.hashCode(this.colorArgb) * 31 + Float.hashCode(this.widthDp)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Ink(colorArgb=");
        sb.append(this.colorArgb);
        sb.append(", widthDp=");
        sb.append(this.widthDp);
        sb.append(", signature=");
        return PdfViewHelpers.appendAndBuild(sb, this.signature, ")");
    }
}
