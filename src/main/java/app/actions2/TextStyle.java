/*
 * Immutable description of a text object's style: font size, vertical scale, origin, packed ARGB
 * color and four style flags. It has value equality and a field-by-field toString. DocumentTask
 * kind 2 posts one of these, or null when the page is missing.
 */
package app.actions2;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

public final class TextStyle {
    public final float fontSizePt;
    public final float scaleY;
    public final float originXPt;
    public final float originYPt;
    public final int colorArgb;
    public final boolean bold;
    public final boolean italic;
    public final boolean monospace;
    public final boolean serif;

    public TextStyle(float fontSizePt, float scaleY, float originXPt, float originYPt, int colorArgb, boolean bold, boolean italic, boolean monospace, boolean serif) {
        this.fontSizePt = fontSizePt;
        this.scaleY = scaleY;
        this.originXPt = originXPt;
        this.originYPt = originYPt;
        this.colorArgb = colorArgb;
        this.bold = bold;
        this.italic = italic;
        this.monospace = monospace;
        this.serif = serif;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextStyle)) {
            return false;
        }
        TextStyle ts = (TextStyle) other;
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0f as different from
        // -0.0f. Float fields are therefore equal only when their values are identical.
        if (Float.compare(this.fontSizePt, ts.fontSizePt) != 0) return false;
        if (Float.compare(this.scaleY, ts.scaleY) != 0) return false;
        if (Float.compare(this.originXPt, ts.originXPt) != 0) return false;
        if (Float.compare(this.originYPt, ts.originYPt) != 0) return false;
        // The color is compared as one packed int, so two colors that differ only in alpha are
        // unequal.
        if (this.colorArgb != ts.colorArgb) return false;
        if (this.bold != ts.bold) return false;
        if (this.italic != ts.italic) return false;
        if (this.monospace != ts.monospace) return false;
        return this.serif == ts.serif;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order, fontSizePt through monospace, with multiplier 31
        // and adds serif's hash last. It covers exactly the fields equals checks.
        return Boolean.hashCode(this.serif) + (((((((Float.hashCode(this.fontSizePt) * 31 + Float.hashCode(this.scaleY)) * 31 + Float.hashCode(this.originXPt)) * 31 + Float.hashCode(this.originYPt)) * 31 + Integer.hashCode(this.colorArgb)) * 31 + Boolean.hashCode(this.bold)) * 31 + Boolean.hashCode(this.italic)) * 31 + Boolean.hashCode(this.monospace)) * 31;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TextStyle(fontSizePt=");
        sb.append(this.fontSizePt);
        sb.append(", scaleY=");
        sb.append(this.scaleY);
        sb.append(", originXPt=");
        sb.append(this.originXPt);
        sb.append(", originYPt=");
        sb.append(this.originYPt);
        sb.append(", colorArgb=");
        sb.append(this.colorArgb);
        sb.append(", bold=");
        sb.append(this.bold);
        sb.append(", italic=");
        // The helpers receive italic, monospace and serif with their labels and the closing
        // parenthesis, which finish the text the earlier appends began.
        PdfViewHelpers.appendBooleans(sb, this.italic, ", monospace=", this.monospace, ", serif=");
        return PdfViewHelpers.appendBooleanAndString(sb, this.serif, ")");
    }
}
