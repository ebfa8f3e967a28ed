/*
 * Value type holding a delay in milliseconds, a target slide and a tapAdvances flag. equals and
 * hashCode cover all three. NONE is built in the static block with -1 for the delay and the target
 * and with tapAdvances true.
 */
package app.office;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;
import firebase.util.CommonUtils;

public final class OfficeSlideAdvance {
    /**
     * Any instance built with (-1, -1, true) is equal to NONE, so checks with equals match it as
     * well as the constant itself.
     */
    public static final OfficeSlideAdvance NONE;
    public final int delayMs;
    public final int targetSlide;
    public final boolean tapAdvances;

    public OfficeSlideAdvance(int delayMs, int targetSlide, boolean tapAdvances) {
        this.delayMs = delayMs;
        this.targetSlide = targetSlide;
        this.tapAdvances = tapAdvances;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfficeSlideAdvance)) {
            return false;
        }
        OfficeSlideAdvance other = (OfficeSlideAdvance) obj;
        if (this.delayMs != other.delayMs) {
            return false;
        }
        if (this.targetSlide != other.targetSlide) {
            return false;
        }
        return this.tapAdvances == other.tapAdvances;
    }

    @Override
    public final int hashCode() {
        int m = Integer.hashCode(this.delayMs) * 31;
        m = (m + Integer.hashCode(this.targetSlide)) * 31;
        // Folds delayMs, then targetSlide with multiplier 31, then adds the boolean hash,
        // following the order of equals.
        return Boolean.hashCode(this.tapAdvances) + m;
    }

    @Override
    public final String toString() {
        // The helper calls append the labelled delay and target, then the flag and the closing
        // parenthesis.
        return PdfViewHelpers.appendBooleanAndString(CommonUtils.buildSizeString(this.delayMs, this.targetSlide, "OfficeSlideAdvance(delayMs=", ", targetSlide=", ", tapAdvances="), this.tapAdvances, ")");
    }

    static {
        // Set in the static initializer, so NONE exists before any other code can read it.
        NONE = new OfficeSlideAdvance(-1, -1, true);
    }
}
