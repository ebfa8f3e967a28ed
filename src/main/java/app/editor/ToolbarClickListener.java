/*
 * Routes toolbar button clicks on a PdfEditorView by a fixed action code: 0 edits the selection, 1
 * deletes, 2 rotates the selected image, and any other value clears the selection.
 */
package app.editor;

import android.view.View;

import com.lorvivo.editor.PdfPageView;
import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.jvm.functions.Function2;
import pdf.annotation.Paragraph;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final PdfEditorView view;

    public ToolbarClickListener(PdfEditorView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.view.editSelection();
                break;
            case 1:
                // 1) pendingSession varsa => image delete
                // 2) yoksa => pdf delete
                if (this.view.pendingSession != null) {
                    PdfPageView pageView = this.view.pageView;
                    Paragraph sel = pageView.getSelectedParagraph();
                    // Image delete and rotate both need a selected paragraph and a registered
                    // handler; if either is missing the click does nothing, otherwise the handler
                    // gets the selected page and the paragraph id.
                    if (sel != null) {
                        Function2 del = pageView.onImageDelete;
                        if (del != null) {
                            del.invoke(pageView.getSelectedParagraphPage(), sel.getId());
                        }
                    }
                } else {
                    // Without a pending session the deletion goes through deleteSelection,
                    // whatever pageView has selected.
                    this.view.deleteSelection();
                }
                break;
            case 2: {
                // image rotate
                PdfPageView pageView = this.view.pageView;
                Paragraph sel = pageView.getSelectedParagraph();
                if (sel != null) {
                    Function2 rot = pageView.onImageRotate;
                    if (rot != null) {
                        rot.invoke(pageView.getSelectedParagraphPage(), sel.getId());
                    }
                }
                break;
            }

            default:
                this.view.clearSelection2();
                break;
        }
    }


}
