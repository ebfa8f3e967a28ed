/*
 * Stand-in for com.willy.ratingbar.BaseRatingBar (SimpleRatingBar, served by JitPack only): a row
 * of five stars (ratingview.HalfStarView, each a filled half clipped from the start over an empty
 * half clipped from the end). setRating fills the stars; a tap picks the rating of the star under
 * the finger and tells the RatingChangeListener.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ratingview.HalfStarView;
import ratingview.RatingChangeListener;

public class BaseRatingBar extends LinearLayout {
    protected static final int FULL_LEVEL = 10000;

    protected final List<HalfStarView> stars = new ArrayList<>();
    protected final int numStars = 5;
    protected float rating;
    private RatingChangeListener ratingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int index = 1; index <= numStars; index++) {
            HalfStarView star = new HalfStarView(context);
            star.starIndex = index;
            star.starCount = numStars;
            star.setTag(index);
            star.leftHalf = new ImageView(context);
            star.rightHalf = new ImageView(context);
            star.addView(star.leftHalf, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            star.addView(star.rightHalf, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            stars.add(star);
        }
        setClickable(true);
    }

    public void setFilledDrawableRes(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable == null) return;
        for (HalfStarView star : stars) {
            star.setLeftHalfDrawable(drawable);
        }
        updateStars(rating);
    }

    public void setEmptyDrawableRes(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable == null) return;
        for (HalfStarView star : stars) {
            star.setRightHalfDrawable(drawable);
        }
        updateStars(rating);
    }

    public void setOnRatingChangeListener(RatingChangeListener listener) {
        this.ratingChangeListener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(rating, numStars));
        updateStars(this.rating);
    }

    /** Fills every star below the rating, the star holding its fraction in part, and empties the rest. */
    protected void updateStars(float rating) {
        for (HalfStarView star : stars) {
            int level;
            if (star.starIndex <= rating) {
                level = FULL_LEVEL;
            } else if (star.starIndex - 1 < rating) {
                level = (int) (rating % 1f * FULL_LEVEL);
            } else {
                level = 0;
            }
            setStarLevel(star, level);
        }
    }

    protected static void setStarLevel(HalfStarView star, int level) {
        star.leftHalf.setImageLevel(level);
        star.rightHalf.setImageLevel(FULL_LEVEL - level);
    }

    /** Called when a touch starts on the bar. */
    protected void onTouchStarted() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchStarted();
                return true;
            case MotionEvent.ACTION_UP:
                float picked = ratingAt(event.getX());
                setRating(picked);
                performClick();
                if (ratingChangeListener != null) {
                    ratingChangeListener.onRatingChange(this.rating);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The index of the star under x: the first star left of it counts, a point past the row gives all stars. */
    private float ratingAt(float x) {
        float picked = 0f;
        for (HalfStarView star : stars) {
            if (x >= star.getLeft()) {
                picked = star.starIndex;
            }
        }
        return picked;
    }
}
