/*
 * Zero-argument action that runs one SheetPresenter.applyEdit call on the presenter held as the
 * target of the captured presenter's updateAction. kind picks the operation code and decides how
 * the stored row and column are passed, so one class covers six edits.
 */
package office.viewer;

import kotlin.jvm.functions.Function0;

public final class SheetQueryAction implements Function0 {
    public final int index;
    public final SheetPresenter sheet;
    public final int row;
    public final int kind;

    public SheetQueryAction(SheetPresenter presenter, int row, int col, int kind) {
        this.kind = kind;
        this.sheet = presenter;
        this.row = row;
        this.index = col;
    }

    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 both pass code 1 and differ only in the column argument. With
                // column 3, kind 0 passes 3 and kind 1 passes 4.
                return SheetPresenter.applyEdit((SheetPresenter) this.sheet.updateAction.target, 1, row, index, 0, null);
            case 1:
                return SheetPresenter.applyEdit((SheetPresenter) this.sheet.updateAction.target, 1, row, index + 1, 0, null);
            case 2:
                return SheetPresenter.applyEdit((SheetPresenter) this.sheet.updateAction.target, 2, row, index, 0, null);
            case 3:
                // Kinds 3 and 4 pass code 3, with the column moved to the fifth argument and 0 in
                // the fourth. Kind 4 adds one to the column.
                return SheetPresenter.applyEdit((SheetPresenter) this.sheet.updateAction.target, 3, row, 0, index, null);
            case 4:
                return SheetPresenter.applyEdit((SheetPresenter) this.sheet.updateAction.target, 3, row, 0, index + 1, null);
            default:
                // Any other kind uses code 4, with the column in the fifth argument.
                return SheetPresenter.applyEdit((SheetPresenter) this.sheet.updateAction.target, 4, row, 0, index, null);
        }
    }
}
