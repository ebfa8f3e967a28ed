/*
 * Shows one rating star as two image halves. Each half shows a copy of a source drawable wrapped
 * in a ClipDrawable, so the image level from 0 to 10000 sets how much of that half is visible.
 * RatingUpdateTask sets these levels to draw partial stars.
 */
package ratingview;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class HalfStarView extends RelativeLayout {
    public int starIndex;
    public int starCount;
    public ImageView leftHalf;
    public ImageView rightHalf;

    public final void setRightHalfDrawable(Drawable drawable) {
        // A drawable with no constant state cannot be copied, so the current image stays as it is.
        if (drawable.getConstantState() == null) {
            return;
        }
        // A new drawable is taken from the constant state so that this half's level does not
        // change the source drawable or the other half.
        ClipDrawable leftDrawable = new ClipDrawable(drawable.getConstantState().newDrawable(), 8388613, 1);
        rightHalf.setImageDrawable(leftDrawable);
    }

    public final void setLeftHalfDrawable(Drawable drawable) {
        if (drawable.getConstantState() == null) {
            return;
        }
        ClipDrawable leftDrawable = new ClipDrawable(drawable.getConstantState().newDrawable(), 8388611, 1);
        leftHalf.setImageDrawable(leftDrawable);
    }

    public HalfStarView(Context context) {
        super(context);
    }
}
