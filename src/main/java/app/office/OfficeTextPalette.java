/*
 * Immutable colour set for the office text view. It holds the background, text, gutter, selection
 * and match colours, an accent, a map of token colours, and a dark flag. equals compares every
 * field. hashCode folds in the same fields in the same order, so equal palettes always hash alike
 * and can serve as map keys. toString prints the fields in declaration order with shared string
 * helpers.
 */
package app.office;

import java.util.Map;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;
import firebase.util.CommonUtils;

public final class OfficeTextPalette {
    public final int background;
    public final int text;
    public final int gutter;
    public final int gutterText;
    public final int gutterDivider;
    public final int selection;
    public final int match;
    public final int currentMatch;
    public final int accent;
    /**
     * Stored as Object, but the constructor only accepts a Map. It must be non-null, because
     * equals and hashCode call methods on it directly.
     */
    public final Object tokens;
    /**
     * Included in both equals and hashCode, so two palettes that differ only in this flag are
     * distinct.
     */
    public final boolean isDark;

    public OfficeTextPalette(int background, int textColor, int gutter, int gutterText, int gutterDivider, int selection, int match, int currentMatch, int accent, Map tokens, boolean isDark) {
        this.background = background;
        this.text = textColor;
        this.gutter = gutter;
        this.gutterText = gutterText;
        this.gutterDivider = gutterDivider;
        this.selection = selection;
        this.match = match;
        this.currentMatch = currentMatch;
        this.accent = accent;
        this.tokens = tokens;
        this.isDark = isDark;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfficeTextPalette)) return false;
        OfficeTextPalette officeTextPalette = (OfficeTextPalette) o;
        if (this.background != officeTextPalette.background) return false;
        if (this.text != officeTextPalette.text) return false;
        if (this.gutter != officeTextPalette.gutter) return false;
        if (this.gutterText != officeTextPalette.gutterText) return false;
        if (this.gutterDivider != officeTextPalette.gutterDivider) return false;
        if (this.selection != officeTextPalette.selection) return false;
        if (this.match != officeTextPalette.match) return false;
        if (this.currentMatch != officeTextPalette.currentMatch) return false;
        if (this.accent != officeTextPalette.accent) return false;
        // Map equality compares entries, so two separate maps with the same keys and values count
        // as equal.
        if (!this.tokens.equals(officeTextPalette.tokens)) return false;
        return this.isDark == officeTextPalette.isDark;
    }

    @Override
    public final int hashCode() {
        int m = Integer.hashCode(this.background) * 31;
        m = (m + Integer.hashCode(this.text)) * 31;
        m = (m + Integer.hashCode(this.gutter)) * 31;
        m = (m + Integer.hashCode(this.gutterText)) * 31;
        m = (m + Integer.hashCode(this.gutterDivider)) * 31;
        m = (m + Integer.hashCode(this.selection)) * 31;
        m = (m + Integer.hashCode(this.match)) * 31;
        m = (m + Integer.hashCode(this.currentMatch)) * 31;
        m = (m + Integer.hashCode(this.accent)) * 31;
        // The token hash is added and the sum is multiplied by 31 by hand before the boolean term,
        // which keeps the same field order as equals.
        m = (m + this.tokens.hashCode()) * 31;
        return m + Boolean.hashCode(this.isDark);
    }

    @Override
    public final String toString() {
        // Going by the labels passed, each helper call appends values and the label for the next
        // field, ending with ", gutter=" for the following step.
        StringBuilder sb = CommonUtils.buildSizeString(this.background, this.text, "OfficeTextPalette(background=", ", text=", ", gutter=");
        sb.append(this.gutter).append(", gutterText=").append(this.gutterText).append(", gutterDivider=");
        sb.append(this.gutterDivider).append(", selection=").append(this.selection).append(", match=");
        sb.append(this.match).append(", currentMatch=").append(this.currentMatch).append(", accent=");
        sb.append(this.accent);
        sb.append(", tokens=");
        sb.append(this.tokens);
        sb.append(", isDark=");
        // The final helper appends isDark and the closing parenthesis and returns the finished
        // string.
        return PdfViewHelpers.appendBooleanAndString(sb, this.isDark, ")");
    }
}
