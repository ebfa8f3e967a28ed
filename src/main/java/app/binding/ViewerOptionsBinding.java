/*
 * Holds references to the views of two different layouts under one set of field names. Each field
 * is typed as View, ViewGroup, LinearLayout, ImageView or TextView, broad enough that both
 * constructors can store their own widgets in it: the first takes a NestedScrollView layout with
 * LinearLayout rows and a SwitchCompat, the second a ConstraintLayout layout with FrameLayout,
 * RelativeLayout, LottieAnimationView and ImageView children. Callers needing a concrete type must
 * cast, and the cast is right only for the constructor that built the instance.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewerOptionsBinding {
    public final View headerOverlay;
    public final ViewGroup scrollContent;
    public final ViewGroup sectionFive;
    public final ViewGroup sectionFour;
    public final View animationView;
    public final LinearLayout sectionOne;
    public final View footerDivider;
    public final ViewGroup iconOne;
    public final ImageView sectionThree;
    public final View iconFour;
    public final LinearLayout sectionTwo;
    public final View iconFive;
    public final View dividerTwo;
    public final View iconThree;
    public final View dividerOne;
    public final TextView titleView;
    public final View iconTwo;
    public final ViewGroup sectionSix;
    public final ViewGroup headerFrame;
    public final ViewGroup headerRelative;

    /**
     * The layout parameter is not stored and the class has no root field, so the binding cannot
     * hand back its top view. In this constructor headerOverlay and dividerTwo receive TextViews,
     * animationView and dividerOne receive LinearLayouts, and iconOne to iconFour are
     * LinearLayouts.
     */
    public ViewerOptionsBinding(
            NestedScrollView scrollContent,
            LinearLayout sectionOne,
            LinearLayout sectionTwo,
            LinearLayout headerFrame,
            LinearLayout headerRelative,
            TextView titleView,
            TextView headerOverlay,
            TextView dividerTwo,
            ImageView sectionThree,
            LinearLayout sectionFour,
            LinearLayout sectionFive,
            LinearLayout sectionSix,
            LinearLayout iconOne,
            LinearLayout animationView,
            LinearLayout dividerOne,
            ConstraintLayout layout,
            LinearLayout iconTwo,
            LinearLayout iconThree,
            LinearLayout iconFour,
            SwitchCompat iconFive,
            View footerDivider
    ) {
        this.scrollContent = scrollContent;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.headerFrame = headerFrame;
        this.headerRelative = headerRelative;
        this.titleView = titleView;
        this.headerOverlay = headerOverlay;
        this.dividerTwo = dividerTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.sectionFive = sectionFive;
        this.sectionSix = sectionSix;
        this.iconOne = iconOne;
        this.animationView = animationView;
        this.dividerOne = dividerOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        // The SwitchCompat is stored as a plain View, so reading or setting its checked state
        // needs a cast that holds only for instances built by this constructor.
        this.iconFive = iconFive;
        this.footerDivider = footerDivider;
    }

    /**
     * Fills the same fields from the second layout: headerOverlay, dividerTwo, iconOne and
     * sectionFour to sectionSix are RelativeLayouts, iconTwo to iconFive are ImageViews,
     * scrollContent is a ConstraintLayout and dividerOne a plain View; layout is again not kept.
     */
    public ViewerOptionsBinding(
            ConstraintLayout layout,
            FrameLayout headerFrame,
            RelativeLayout headerRelative,
            RelativeLayout headerOverlay,
            LottieAnimationView animationView,
            LinearLayout sectionOne,
            View footerDivider,
            ImageView sectionThree,
            ImageView iconTwo,
            ImageView iconThree,
            ImageView iconFour,
            ImageView iconFive,
            LinearLayout sectionTwo,
            RelativeLayout dividerTwo,
            ConstraintLayout scrollContent,
            RelativeLayout sectionFour,
            RelativeLayout sectionFive,
            RelativeLayout sectionSix,
            RelativeLayout iconOne,
            TextView titleView,
            View dividerOne
    ) {
        this.headerFrame = headerFrame;
        this.headerRelative = headerRelative;
        this.headerOverlay = headerOverlay;
        // The animation view is kept as a View; playing or stopping it needs a cast to
        // LottieAnimationView, valid only for instances built here.
        this.animationView = animationView;
        this.sectionOne = sectionOne;
        this.footerDivider = footerDivider;
        this.sectionThree = sectionThree;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.sectionTwo = sectionTwo;
        this.dividerTwo = dividerTwo;
        this.scrollContent = scrollContent;
        this.sectionFour = sectionFour;
        this.sectionFive = sectionFive;
        this.sectionSix = sectionSix;
        this.iconOne = iconOne;
        this.titleView = titleView;
        this.dividerOne = dividerOne;
    }
}
