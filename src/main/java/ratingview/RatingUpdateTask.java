/*
 * Updates one star of a rating bar to match a rating, setting its two halves' clip levels and
 * running scale animations when the rating lands on this star.
 */
package ratingview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.willy.ratingbar.ScaleRatingBar;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class RatingUpdateTask implements Runnable {
    public final ScaleRatingBar ratingBar;
    public final int index;
    public final double value;
    public final HalfStarView view;
    public final float rating;

    public RatingUpdateTask(ScaleRatingBar ratingBar, int index, double counter, HalfStarView view, float rating) {
        this.ratingBar = ratingBar;
        this.index = index;
        this.value = counter;
        this.view = view;
        this.rating = rating;
    }

    @Override
    public final void run() {
        int index = this.index;
        double indexValue = index;
        double value = this.value;
        float rating = this.rating;
        HalfStarView view = this.view;
        // This branch handles the star that holds the fractional part. For example, a rating of
        // 3.4 gives a level of about 4000, so the left half shows about 40 percent and the right
        // half the remaining part.
        if (indexValue == value) {
            int level = (int) (rating % 1.0f * 10000.0f);
            // A whole-number rating has no fraction, so the star is shown full rather than empty.
            if (level == 0) {
                level = 10000;
            }
            view.leftHalf.setImageLevel(level);
            view.rightHalf.setImageLevel(10000 - level);
        } else {
            // All other stars show the left half in full and the right half not at all.
            view.leftHalf.setImageLevel(10000);
            view.rightHalf.setImageLevel(0);
        }
        // This is true only when the rating is a whole number equal to this star's index, for
        // example a rating of 3.0 on star 3.
        if (index == rating) {
            View ratingBar = this.ratingBar;
            Animation scaleUp = AnimationUtils.loadAnimation(ratingBar.getContext(), R.anim.scale_up);
            Animation scaleDown = AnimationUtils.loadAnimation(ratingBar.getContext(), R.anim.scale_down);
            view.startAnimation(scaleUp);
            view.startAnimation(scaleDown);
        }
    }
}
