/*
 * Maps each AnnotationType ordinal to a switch case number: HIGHLIGHT 1, UNDERLINE 2, SQUIGGLY 3,
 * STRIKE_THROUGH 4, with every other type left at 0. Each assignment catches NoSuchFieldError, so
 * a constant missing at run time leaves its slot at 0 instead of failing class initialization.
 */
package pdf.annotation;

import com.lorvivo.editor.data.AnnotationType;

public abstract class AnnotationTypeOrdinals {
    public static final int[] $SwitchMap$com$pdfium$editor$data$AnnotationType;

    static {
        int[] iArr = new int[AnnotationType.values().length];
        try {
            iArr[AnnotationType.HIGHLIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AnnotationType.UNDERLINE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AnnotationType.SQUIGGLY.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AnnotationType.STRIKE_THROUGH.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$pdfium$editor$data$AnnotationType = iArr;
    }
}
