/*
 * Runs one of two deferred presenter actions chosen by kind. Kind 0 asks the presenter's host
 * view, if one is attached, to leave edit mode and returns the unit value. Any other kind runs
 * format detection on the presenter's documentFile and documentName and returns the detector's
 * result unchanged.
 */
package office.viewer;

import kotlin.Unit;
import app.office.OfficeFormatDetector;
import functions.NoArgFunction;

public final class DeferredAction implements NoArgFunction {

    public final int kind;

    public final SlideEditorPresenter presenter;

    public DeferredAction(SlideEditorPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        SlideEditorPresenter presenter = this.presenter;
        switch (kind) {
            case 0:
                {
                    // A null host means no view is attached, so the call is skipped and the unit
                    // value is still returned.
                    ViewerCallback viewerCallback = presenter.host;
                    if (viewerCallback != null) {
                        ((OfficeView) viewerCallback).setEditMode(false);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    byte[] header = OfficeFormatDetector.HEADER;
                    return OfficeFormatDetector.detect(presenter.documentFile, presenter.documentName);
                }
        }
    }
}
