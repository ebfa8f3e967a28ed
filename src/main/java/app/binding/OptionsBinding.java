/*
 * Holds typed references to an options layout: a root ConstraintLayout, ten LinearLayout rows,
 * three TextViews, one ImageView and a footer divider. It only stores the views the caller found;
 * it does no lookup, visibility or click handling itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class OptionsBinding {
    public final LinearLayout rowSeven;
    public final LinearLayout rowFive;
    public final View footerDivider;
    public final LinearLayout rowEight;
    public final LinearLayout rowSix;
    public final LinearLayout rowNine;
    public final TextView textOne;
    public final ImageView iconView;
    public final TextView textThree;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final TextView textTwo;
    public final LinearLayout rowFour;
    public final LinearLayout rowTen;
    public final ConstraintLayout root;

    /**
     * Parameter order is not field order: the three text views and the icon come between rowFive
     * and rowSix. Since all ten rows share one type, swapped row arguments still compile and put
     * views in the wrong fields, so callers must keep exactly this sequence.
     */
    public OptionsBinding(
            ConstraintLayout root,
            LinearLayout rowOne,
            LinearLayout rowTwo,
            LinearLayout rowThree,
            LinearLayout rowFour,
            LinearLayout rowFive,
            TextView textOne,
            TextView textTwo,
            TextView textThree,
            ImageView iconView,
            LinearLayout rowSix,
            LinearLayout rowSeven,
            LinearLayout rowEight,
            LinearLayout rowNine,
            LinearLayout rowTen,
            View footerDivider
    ) {
        this.root = root;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.iconView = iconView;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.rowTen = rowTen;
        this.footerDivider = footerDivider;
    }
}
