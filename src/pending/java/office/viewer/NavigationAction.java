/*
 * Runs one slide action for a fixed page, chosen by kind, and always returns the unit value. Kind
 * 0 builds a ViewActionFunction for page + 1 and routes it through the worker thread while the
 * presenter is editing. Kinds 1 and 2 apply edits 3 and 2 at the page. Kind 3 and every other kind
 * apply edit 4, moving the page to the previous or next index. Edits go through
 * SlideEditorPresenter.applyEdit on the edit controller's owner, with a PaintContext of the kind
 * each case names as the callback.
 */
package office.viewer;

import android.content.Context;
import android.os.Handler;
import app.collections.EmptyListHolder;
import kotlin.Unit;
import app.delegate.EditController;
import app.office.SlideDocument;
import app.actions2.ViewActionFunction;
import functions.NoArgFunction;

/** Slide actions on one page: open, duplicate, insert and move up or down. */
public final class NavigationAction implements NoArgFunction {

    public final int kind;

    public final SlideEditorPresenter owner;

    public final int page;

    public NavigationAction(SlideEditorPresenter owner, int page, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    // The target is one past the stored page; for page 0 the function receives 1.
                    int target = this.page + 1;
                    Context context = slideEditorPresenter.context;
                    // Without a context nothing is dispatched, but the unit value is still
                    // returned.
                    if (context != null) {
                        EditController controller = slideEditorPresenter.editController;
                        ViewActionFunction viewActionFunction = new ViewActionFunction(slideEditorPresenter, context, target, 3);
                        SlideDocument slideDocument = ((SlideEditorPresenter) controller.owner).document;
                        SlideEditorPresenter presenter = (SlideEditorPresenter) controller.owner;
                        Handler workerHandler = presenter.workerHandler;
                        // The function is sent through DispatchTask only while editing with both a
                        // document and a worker handler present; otherwise it runs at once with an
                        // empty list.
                        if (presenter.isEditing && slideDocument != null && workerHandler != null) {
                            workerHandler.post(new DispatchTask(controller, presenter, slideDocument, viewActionFunction));
                        } else {
                            viewActionFunction.invoke(EmptyListHolder.INSTANCE);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    int page = this.page;
                    EditController controller = slideEditorPresenter.editController;
                    PaintContext callback = new PaintContext(slideEditorPresenter, 4);
                    // applyEdit is called on the controller's owner, which may be a different
                    // presenter from this.owner. Its result is ignored and the switch falls
                    // through to the shared return.
                    SlideEditorPresenter.applyEdit((SlideEditorPresenter) controller.owner, 3, page, 0, 0, 0, null, new IndexedFunction(page, 1), callback);
                    break;
                }
            case 2:
                {
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    int page = this.page;
                    EditController controller = slideEditorPresenter.editController;
                    PaintContext callback = new PaintContext(slideEditorPresenter, 3);
                    SlideEditorPresenter.applyEdit((SlideEditorPresenter) controller.owner, 2, page, 0, 0, 0, null, new IndexedFunction(page, 0), callback);
                    break;
                }
            case 3:
                {
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    int page = this.page;
                    EditController controller = slideEditorPresenter.editController;
                    // No bounds check is made here: page 3 moves to 2, and page 0 yields
                    // destination -1, which is passed on unchanged. The destination, not the
                    // source, goes to IndexedFunction.
                    int destination = page - 1;
                    PaintContext callback = new PaintContext(slideEditorPresenter, 7);
                    SlideEditorPresenter.applyEdit((SlideEditorPresenter) controller.owner, 4, page, 0, destination, 0, null, new IndexedFunction(destination, 0), callback);
                    break;
                }
            default:
                {
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    int page = this.page;
                    EditController controller = slideEditorPresenter.editController;
                    // Mirrors the previous case: page 3 moves to 4, with no check against the
                    // slide count.
                    int destination = page + 1;
                    PaintContext callback = new PaintContext(slideEditorPresenter, 5);
                    SlideEditorPresenter.applyEdit((SlideEditorPresenter) controller.owner, 4, page, 0, destination, 0, null, new IndexedFunction(destination, 0), callback);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
