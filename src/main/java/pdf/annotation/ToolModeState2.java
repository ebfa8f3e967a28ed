/*
 * Immutable snapshot of the active annotation tool mode: ten boolean mode flags plus the type and
 * ARGB color for live annotation. equals compares all twelve fields, hashCode folds them in
 * declaration order, and toString lists them. Nothing here enforces that only one mode flag is
 * set, so any combination can be built, including none.
 */
package pdf.annotation;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;
import com.lorvivo.editor.data.AnnotationType;

public final class ToolModeState2 {

    public final boolean isInkMode;

    public final boolean isSignatureMode;

    public final boolean isLineMode;

    public final boolean isPolyMode;

    public final boolean isFreeTextMode;

    public final boolean isNoteTapMode;

    public final boolean isStampTapMode;

    public final boolean isAttachmentTapMode;

    public final boolean isTextEditMode;

    public final boolean isLiveAnnotationMode;

    /**
     * May be null: hashCode maps null to 0, and equals compares by identity, so two null types
     * count as equal.
     */
    public final AnnotationType liveAnnotationType;

    /**
     * Compared as a plain int, independently of liveAnnotationType; a state with no live type can
     * still carry a color.
     */
    public final int liveAnnotationColorArgb;

    public ToolModeState2(boolean isInkMode, boolean isSignatureMode, boolean isLineMode, boolean isPolyMode, boolean isFreeTextMode, boolean isNoteTapMode, boolean isStampTapMode, boolean isAttachmentTapMode, boolean isTextEditMode, boolean isLiveAnnotationMode, AnnotationType liveAnnotationType, int liveAnnotationColorArgb) {
        this.isInkMode = isInkMode;
        this.isSignatureMode = isSignatureMode;
        this.isLineMode = isLineMode;
        this.isPolyMode = isPolyMode;
        this.isFreeTextMode = isFreeTextMode;
        this.isNoteTapMode = isNoteTapMode;
        this.isStampTapMode = isStampTapMode;
        this.isAttachmentTapMode = isAttachmentTapMode;
        this.isTextEditMode = isTextEditMode;
        this.isLiveAnnotationMode = isLiveAnnotationMode;
        this.liveAnnotationType = liveAnnotationType;
        this.liveAnnotationColorArgb = liveAnnotationColorArgb;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ToolModeState2)) {
            return false;
        }
        ToolModeState2 toolModeState = (ToolModeState2) other;
        // Checks stop at the first mismatch, and the enum type is compared by identity, so null
        // matches only null.
        if (this.isInkMode != toolModeState.isInkMode || this.isSignatureMode != toolModeState.isSignatureMode || this.isLineMode != toolModeState.isLineMode || this.isPolyMode != toolModeState.isPolyMode || this.isFreeTextMode != toolModeState.isFreeTextMode || this.isNoteTapMode != toolModeState.isNoteTapMode || this.isStampTapMode != toolModeState.isStampTapMode || this.isAttachmentTapMode != toolModeState.isAttachmentTapMode || this.isTextEditMode != toolModeState.isTextEditMode || this.isLiveAnnotationMode != toolModeState.isLiveAnnotationMode || this.liveAnnotationType != toolModeState.liveAnnotationType) {
            return false;
        }
        return this.liveAnnotationColorArgb == toolModeState.liveAnnotationColorArgb;
    }

    public final int hashCode() {
        AnnotationType annotationType = this.liveAnnotationType;
        // Folds the ten flags from isInkMode to isLiveAnnotationMode as (h + flag hash) * 31, adds the
        // type's hash (0 for null), multiplies by 31 and adds the color's hash. A field added to
        // equals must also be added here, or equal states may hash differently.
        return Integer.hashCode(this.liveAnnotationColorArgb) + (((((((((((Boolean.hashCode(this.isInkMode) * 31 + Boolean.hashCode(this.isSignatureMode)) * 31 + Boolean.hashCode(this.isLineMode)) * 31 + Boolean.hashCode(this.isPolyMode)) * 31 + Boolean.hashCode(this.isFreeTextMode)) * 31 + Boolean.hashCode(this.isNoteTapMode)) * 31 + Boolean.hashCode(this.isStampTapMode)) * 31 + Boolean.hashCode(this.isAttachmentTapMode)) * 31 + Boolean.hashCode(this.isTextEditMode)) * 31 + Boolean.hashCode(this.isLiveAnnotationMode)) * 31 + (annotationType == null ? 0 : annotationType.hashCode())) * 31);
    }

    public final String toString() {
        // The printed name is "ToolModeState", without the 2, so log text does not match the class
        // name exactly.
        StringBuilder sb = new StringBuilder("ToolModeState(isInkMode=");
        sb.append(this.isInkMode);
        sb.append(", isSignatureMode=");
        sb.append(this.isSignatureMode);
        sb.append(", isLineMode=");
        // Each appendFlags call writes one value, the next label, that label's value and the label
        // after it, so the chain of calls alternates labels and values with no gaps.
        PdfViewHelpers.appendFlags(sb, this.isLineMode, ", isPolyMode=", this.isPolyMode, ", isFreeTextMode=");
        PdfViewHelpers.appendFlags(sb, this.isFreeTextMode, ", isNoteTapMode=", this.isNoteTapMode, ", isStampTapMode=");
        PdfViewHelpers.appendFlags(sb, this.isStampTapMode, ", isAttachmentTapMode=", this.isAttachmentTapMode, ", isTextEditMode=");
        PdfViewHelpers.appendFlags(sb, this.isTextEditMode, ", isLiveAnnotationMode=", this.isLiveAnnotationMode, ", liveAnnotationType=");
        sb.append(this.liveAnnotationType);
        sb.append(", liveAnnotationColorArgb=");
        sb.append(this.liveAnnotationColorArgb);
        sb.append(")");
        return sb.toString();
    }
}
