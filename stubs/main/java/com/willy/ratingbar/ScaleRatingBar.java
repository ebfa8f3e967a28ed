/*
 * Stand-in for com.willy.ratingbar.ScaleRatingBar (SimpleRatingBar, served by JitPack only): a
 * BaseRatingBar whose stars are filled by posted ratingview.RatingUpdateTask steps, which also
 * scale the star the rating lands on. A touch cancels the steps still pending and tells the
 * RatingAnimationCancelListener.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import ratingview.HalfStarView;
import ratingview.RatingAnimationCancelListener;
import ratingview.RatingUpdateTask;

public class ScaleRatingBar extends BaseRatingBar {
    private final List<Runnable> pendingUpdates = new ArrayList<>();
    private RatingAnimationCancelListener cancelListener;

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCancelRatingAnimation(RatingAnimationCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    protected void updateStars(float rating) {
        removePendingUpdates();
        double ratingStar = Math.ceil(rating);
        for (HalfStarView star : stars) {
            if (star.starIndex > ratingStar) {
                star.clearAnimation();
                setStarLevel(star, 0);
            } else {
                RatingUpdateTask task = new RatingUpdateTask(this, star.starIndex, ratingStar, star, rating);
                Runnable update = new Runnable() {
                    @Override
                    public void run() {
                        pendingUpdates.remove(this);
                        task.run();
                    }
                };
                pendingUpdates.add(update);
                post(update);
            }
        }
    }

    @Override
    protected void onTouchStarted() {
        if (pendingUpdates.isEmpty()) return;
        removePendingUpdates();
        if (cancelListener != null) {
            cancelListener.onCancelRatingAnimation();
        }
    }

    private void removePendingUpdates() {
        for (Runnable update : pendingUpdates) {
            removeCallbacks(update);
        }
        pendingUpdates.clear();
    }
}
