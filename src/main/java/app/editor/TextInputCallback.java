/*
 * Completes a text prompt for a pending note: non-null text is added as an annotation of the
 * stored kind, and when refresh is set a ViewTask is posted to the view's handler.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pdf.annotation.Note;

public final class TextInputCallback implements Function1 {
    public final PdfEditorView view;
    public final int kind;
    public final Note annotation;
    public final boolean refresh;

    public TextInputCallback(PdfEditorView view, int kind, Note annotation, boolean refresh) {
        this.view = view;
        this.kind = kind;
        this.annotation = annotation;
        this.refresh = refresh;
    }

    @Override
    public final Object invoke(Object p1) {
        var text = (String) p1;
        var v = view;
        // A null result adds nothing, yet the refresh still runs.
        if (text != null) {
            v.addAnnotation(kind, annotation, text);
        }
        if (refresh) {
            v.handler.post(new ViewTask(v, 0));
        }
        return Unit.INSTANCE;
    }
}
