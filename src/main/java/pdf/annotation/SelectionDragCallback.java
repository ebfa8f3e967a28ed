/*
 * Callback receiving a start and an end index for a text selection on one page. It acts only while
 * its modeId still equals the controller's requestId, so results from a superseded request are
 * ignored. An invalid range ends dragging; a valid one gives haptic feedback and selects the
 * range.
 */
package pdf.annotation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectionDragCallback implements Function2 {

    public final int modeId;

    public final TextSelectionController owner;

    public final int pageIndex;

    public SelectionDragCallback(int modeId, TextSelectionController owner, int pageIndex) {
        this.modeId = modeId;
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    // -- Function2

    @Override
    public Object invoke(Object startIndex, Object endIndex) {
        int startIndex2 = (Integer) startIndex;
        int endIndex2 = (Integer) endIndex;
        TextSelectionController owner2 = this.owner;
        int requestId = owner2.requestId;
        int modeId = this.modeId;
        if (modeId == requestId) {
            // For example, (5,5) or (-1,3) clears isDragging, while (2,9) selects that range on
            // pageIndex.
            if (startIndex2 < 0 || endIndex2 <= startIndex2) {
                owner2.isDragging = false;
            } else {
                owner2.pageView.performHapticFeedback(0);
                SelectionAction action = new SelectionAction(owner2, 1);
                owner2.selectRange(this.pageIndex, startIndex2, endIndex2, action);
            }
        }
        // Always returns the unit value, whatever happened.
        return Unit.INSTANCE;
    }
}
