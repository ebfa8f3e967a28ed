/*
 * Immutable style for markup annotations, holding an annotation type, an ARGB color and a live
 * flag. copy builds a variant with some fields replaced. equals, hashCode and toString all use the
 * same three fields.
 */
package pdf.annotation;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;
import com.lorvivo.editor.data.AnnotationType;

public final class MarkupStyle implements pdf.annotation.AnnotationStyle {

    public final AnnotationType type;

    public final int colorArgb;

    public final boolean live;

    public MarkupStyle(AnnotationType type, int colorArgb, boolean live) {
        this.type = type;
        this.colorArgb = colorArgb;
        this.live = live;
    }

    /**
     * A set mask bit keeps the existing value: bit 1 keeps the type and bit 2 keeps the color,
     * while a clear bit takes the argument. live is always carried over. For example, mask 2 with
     * HIGHLIGHT gives type HIGHLIGHT and the old color.
     */
    public static MarkupStyle copy(MarkupStyle markupStyle, AnnotationType annotationType, int newColorArgb, int mask) {
        AnnotationType type = (mask & 1) != 0 ? markupStyle.type : annotationType;
        int colorArgb = (mask & 2) != 0 ? markupStyle.colorArgb : newColorArgb;
        boolean live = markupStyle.live;
        markupStyle.getClass();
        return new MarkupStyle(type, colorArgb, live);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkupStyle)) {
            return false;
        }
        MarkupStyle markupStyle = (MarkupStyle) other;
        // type is an enum, so identity comparison is enough here.
        if (this.type != markupStyle.type || this.colorArgb != markupStyle.colorArgb) {
            return false;
        }
        return this.live == markupStyle.live;
    }

    public final int hashCode() {
        // type.hashCode() is called with no null check, so an instance with a null type throws
        // here even though equals handles it.
        return Boolean.hashCode(this.live) + (this.type.hashCode() * 31 + Integer.hashCode(this.colorArgb)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Markup(type=");
        sb.append(this.type);
        sb.append(", colorArgb=");
        sb.append(this.colorArgb);
        sb.append(", live=");
        return PdfViewHelpers.appendAndBuild(sb, this.live, ")");
    }
}
