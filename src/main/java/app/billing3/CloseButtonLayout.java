/*
 * Moves a view to the start or end edge of its parent by rewriting its layout params in place.
 * GravityEdge turns the gravity code into end, start or no change. ConstraintLayout params have
 * their horizontal constraints rebuilt, while FrameLayout and LinearLayout params have only their
 * horizontal gravity bits swapped. Other parent types are left untouched.
 */
package app.billing3;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Moves a close button to the start or end edge of its parent.
 *
 * Handles ConstraintLayout, FrameLayout and LinearLayout params separately.
 */
public abstract class CloseButtonLayout {

    /**
     * @param gravity [GravityEdge.END] → end/right, [GravityEdge.START] → start/left;
     *   any other value, including `null`, leaves the layout unchanged.
     */
    public static final void applyCloseButtonPosition(View applyCloseButtonPosition, Integer gravity) {
        Boolean atEnd = GravityEdge.INSTANCE.isAtEnd(gravity);
        // An unrecognised code, such as 2 or null, returns before the layout params are read, so
        // the view keeps its current position.
        if (atEnd == null) {
            return;
        }
        boolean isEnd = atEnd.booleanValue();
        ViewGroup.LayoutParams baseParams = applyCloseButtonPosition.getLayoutParams();
        if (baseParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) baseParams;
            // The larger of the two margins is kept so the button keeps the same inset after
            // switching sides; for example, start 0 and end 16 moving to start gives start 16 and
            // end 0.
            int margin = Math.max(constraintParams.getMarginStart(), constraintParams.getMarginEnd());
            // -1 clears a constraint, 0 refers to the parent
            constraintParams.leftToLeft = -1;
            constraintParams.leftToRight = -1;
            constraintParams.rightToRight = -1;
            constraintParams.rightToLeft = -1;
            constraintParams.startToEnd = -1;
            constraintParams.endToStart = -1;
            // Exactly one of startToStart and endToEnd is tied to the parent, and every other horizontal field above
            // is cleared, so the old side's constraint cannot conflict with the new one.
            constraintParams.startToStart = isEnd ? -1 : 0;
            constraintParams.endToEnd = isEnd ? 0 : -1;
            constraintParams.horizontalBias = 0.5f;
            // The absolute left and right margins are zeroed so that the start/end pair set next
            // is the only horizontal inset.
            constraintParams.leftMargin = 0;
            constraintParams.rightMargin = 0;
            constraintParams.setMarginStart(isEnd ? 0 : margin);
            constraintParams.setMarginEnd(isEnd ? margin : 0);
            // The mutated params are passed back through setLayoutParams so the view lays itself
            // out again with the new values.
            applyCloseButtonPosition.setLayoutParams(baseParams);
        } else if (baseParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) baseParams;
            // Masking with 112 keeps only the vertical gravity bits, and the START or END constant
            // is added on top; for example, TOP|START (48|8388611) moving to the end becomes
            // 48|8388613.
            int verticalGravity = 112 & frameParams.gravity;
            int horizontalGravity = isEnd ? 8388613 : 8388611;
            frameParams.gravity = verticalGravity | horizontalGravity;
            applyCloseButtonPosition.setLayoutParams(baseParams);
        } else if (baseParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) baseParams;
            // LinearLayout params get the same vertical-bit masking and START/END swap as
            // FrameLayout params.
            int verticalGravity = 112 & linearParams.gravity;
            int horizontalGravity = isEnd ? 8388613 : 8388611;
            linearParams.gravity = verticalGravity | horizontalGravity;
            applyCloseButtonPosition.setLayoutParams(baseParams);
        }
    }
}
