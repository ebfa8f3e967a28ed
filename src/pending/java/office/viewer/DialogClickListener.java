/*
 * Turns a click in a dialog into an edit. The stored which and the clicked item index i go to
 * SlideEditorPresenter.applyEdit with operation 1 on the edit controller's owner. The which value
 * is also passed to IndexedFunction, and a kind-0 PaintContext serves as the callback.
 */
package office.viewer;

import android.content.DialogInterface;
import app.delegate.EditController;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final SlideEditorPresenter owner;

    public final int which;

    public DialogClickListener(SlideEditorPresenter owner, int which) {
        this.owner = owner;
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        SlideEditorPresenter slideEditorPresenter = this.owner;
        EditController controller = slideEditorPresenter.editController;
        PaintContext callback = new PaintContext(slideEditorPresenter, 0);
        SlideEditorPresenter target = (SlideEditorPresenter) controller.owner;
        int which = this.which;
        SlideEditorPresenter.applyEdit(target, 1, 0, 0, which, i, null, new IndexedFunction(which, 0), callback);
    }
}
