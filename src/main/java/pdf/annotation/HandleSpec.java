/*
 * Immutable settings for annotation edit handles: which gestures are allowed, plus a delete gap
 * and touch and draw sizes. The constructor derives most fields from a bit mask rather than from
 * arguments. equals, hashCode and toString cover all ten fields.
 */
package pdf.annotation;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

public final class HandleSpec {

    public final boolean delete;

    public final float deleteGapPx;

    public final float drawBase;

    public final boolean move;

    public final boolean quadHitTest;

    public final boolean rotate;

    public final boolean scale;

    public final float touchBase;

    public final boolean uniformScale;

    public final boolean vertexHandles;

    // Bits set in defaultsMask select the default value of the matching setting.
    public HandleSpec(int defaultsMask, boolean move, boolean scale, boolean rotate) {
        // Bit 1 forces move on and bit 2 forces scale on, regardless of the arguments; with the
        // bit clear the argument is used. For example, mask 3 with both arguments false gives both
        // true.
        this.move = (defaultsMask & 1) != 0 ? true : move;
        this.scale = (defaultsMask & 2) != 0 ? true : scale;
        // rotate ignores the mask, and delete is always true.
        this.rotate = rotate;
        this.delete = true;
        // Bits 16, 32 and 64 work the other way round: a set bit turns off quadHitTest,
        // vertexHandles or uniformScale, so mask 0 leaves all three on.
        this.quadHitTest = (defaultsMask & 16) == 0;
        this.vertexHandles = (defaultsMask & 32) == 0;
        this.uniformScale = (defaultsMask & 64) == 0;
        // Bit 128 drops deleteGapPx from 18 to 0, and bit 512 raises drawBase from 15 to 18, while
        // touchBase is always 38. Bits 4, 8 and 256 are never read. For example, mask 640 gives a
        // gap of 0 and a drawBase of 18.
        this.deleteGapPx = (defaultsMask & 128) != 0 ? 0.0f : 18.0f;
        this.touchBase = 38.0f;
        this.drawBase = (defaultsMask & 512) == 0 ? 15.0f : 18.0f;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HandleSpec)) {
            return false;
        }
        HandleSpec handleSpec = (HandleSpec) other;
        // The seven booleans are checked first, then the three floats with Float.compare, so NaN
        // values still compare equal.
        if (this.move != handleSpec.move || this.scale != handleSpec.scale || this.rotate != handleSpec.rotate || this.delete != handleSpec.delete || this.quadHitTest != handleSpec.quadHitTest || this.vertexHandles != handleSpec.vertexHandles || this.uniformScale != handleSpec.uniformScale) {
            return false;
        }
        if (Float.compare(this.deleteGapPx, handleSpec.deleteGapPx) != 0) {
            return false;
        }
        if (Float.compare(this.touchBase, handleSpec.touchBase) != 0) {
            return false;
        }
        return Float.compare(this.drawBase, handleSpec.drawBase) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.drawBase) + ((((((((Boolean.hashCode(this.move) * 31 + Boolean.hashCode(this.scale)) * 31 + Boolean.hashCode(this.rotate)) * 31 + Boolean.hashCode(this.delete)) * 31 + Boolean.hashCode(this.quadHitTest)) * 31 + Boolean.hashCode(this.vertexHandles)) * 31 + Boolean.hashCode(this.uniformScale)) * 31 + Float.hashCode(this.deleteGapPx)) * 31 + Float.hashCode(this.touchBase)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("HandleSpec(move=");
        sb.append(this.move);
        sb.append(", scale=");
        sb.append(this.scale);
        sb.append(", rotate=");
        PdfViewHelpers.appendFlags(sb, this.rotate, ", delete=", this.delete, ", quadHitTest=");
        PdfViewHelpers.appendFlags(sb, this.quadHitTest, ", vertexHandles=", this.vertexHandles, ", uniformScale=");
        sb.append(this.uniformScale);
        sb.append(", deleteGapPx=");
        sb.append(this.deleteGapPx);
        sb.append(", touchBase=");
        sb.append(this.touchBase);
        sb.append(", drawBase=");
        sb.append(this.drawBase);
        sb.append(")");
        return sb.toString();
    }
}
