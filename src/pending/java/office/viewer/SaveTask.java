/*
 * One class serves both halves of an undo or redo, and the constructor's argument order picks the
 * half: (owner, document, flag, index) builds the worker half and (flag, owner, index, document)
 * builds the main-thread half. The worker half calls undoRedo on the document and reduces any
 * throw or Failure to false. It then posts a main-thread instance through the owner's mainHandler,
 * carrying that success value along with the same index and document. The main half then updates
 * the presenter.
 */
package office.viewer;

import kotlin.Result.Failure;
import app.delegate.DelegateHolder;
import app.office.SlideDocument;
import db.ResultUtils;

/**
 * Runs an undo or redo on a worker thread (kind 1), then applies its outcome on the
 * main thread (kind 0).
 */
public final class SaveTask implements Runnable {

    public final int kind;

    public final SlideEditorPresenter owner;

    public final SlideDocument document;

    /**
     * In the worker half this is the direction argument for undoRedo; in the main half it records
     * whether that call succeeded.
     */
    public final boolean flag;

    public final int index;

    public SaveTask(SlideEditorPresenter owner, SlideDocument document, boolean flag, int index) {
        this.kind = 1;
        this.owner = owner;
        this.document = document;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    boolean flag = this.flag;
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    if (flag) {
                        // Only a successful undo or redo moves the selection to the stored slide
                        // index. The slide list is refreshed either way, so the view matches the
                        // document after a failure too.
                        slideEditorPresenter.selectSlide(this.index);
                        DelegateHolder delegateHolder = (DelegateHolder) slideEditorPresenter.environment.callbacks;
                        int slideCount = this.document.slideCount;
                        delegateHolder.getClass();
                    }
                    slideEditorPresenter.refreshSlides();
                    return;
                }
            default:
                {
                    SlideDocument slideDocument = this.document;
                    boolean flag = this.flag;
                    Object result;
                    try {
                        result = slideDocument.undoRedo(flag);
                    } catch (Throwable th) {
                        result = ResultUtils.createFailure(th);
                    }
                    Boolean fallback = Boolean.FALSE;
                    // A thrown exception and a returned Failure both become false, so the main
                    // half never receives an error object.
                    boolean succeeded = (Boolean) (result instanceof Failure ? fallback : result);
                    SlideEditorPresenter slideEditorPresenter = this.owner;
                    slideEditorPresenter.mainHandler.post(new SaveTask(succeeded, slideEditorPresenter, this.index, slideDocument));
                    return;
                }
        }
    }

    public SaveTask(boolean flag, SlideEditorPresenter owner, int index, SlideDocument document) {
        this.kind = 0;
        this.flag = flag;
        this.owner = owner;
        this.index = index;
        this.document = document;
    }
}
