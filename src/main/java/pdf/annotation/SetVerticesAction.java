/*
 * Edit operation holding an array of vertex coordinates, compared and hashed by array content. The
 * array is stored as passed, so changing it later also changes the action's equality and hash.
 */
package pdf.annotation;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

import java.util.Arrays;

public final class SetVerticesAction implements RectEditOperation {

    public final float[] vertices;

    public SetVerticesAction(float[] vertsPt) {
        this.vertices = vertsPt;
    }

    public final boolean equals(Object other) {
        // There is no identity shortcut, and Arrays.equals treats two null arrays as equal.
        return (other instanceof SetVerticesAction) && Arrays.equals(this.vertices, ((SetVerticesAction) other).vertices);
    }

    public final int hashCode() {
        return Arrays.hashCode(this.vertices);
    }

    public final String toString() {
        return PdfViewHelpers.concat("SetVertices(vertsPt=", Arrays.toString(this.vertices), ")");
    }
}
