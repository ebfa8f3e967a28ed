/*
 * Holds typed references to a screen built around a ViewPager: title and label text, an icon, a
 * RadioGroup with three RadioButtons, four further TextViews and a divider, under a root
 * ConstraintLayout. The constructor stores each argument in the field of the same name.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

public final class PagerBinding {
    public final TextView labelText;
    public final RadioButton radioOne;
    public final TextView titleText;
    public final TextView textB;
    public final TextView textA;
    public final View divider;
    public final TextView textD;
    public final TextView textC;
    public final ViewPager pager;
    public final RadioButton radioTwo;
    public final RadioButton radioThree;
    public final ImageView iconImage;
    public final RadioGroup radioGroup;
    public final ConstraintLayout root;

    /**
     * radioThree comes last, after pager, not beside the other radio buttons, and textC and textD
     * precede textA and textB. Because several parameters share a type, swapped arguments compile
     * and bind the wrong views.
     */
    public PagerBinding(
            ConstraintLayout root,
            TextView titleText,
            ImageView iconImage,
            TextView labelText,
            RadioButton radioOne,
            RadioButton radioTwo,
            RadioGroup radioGroup,
            TextView textC,
            TextView textD,
            TextView textA,
            TextView textB,
            View divider,
            ViewPager pager,
            RadioButton radioThree
    ) {
        this.root = root;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioGroup = radioGroup;
        this.textC = textC;
        this.textD = textD;
        this.textA = textA;
        this.textB = textB;
        this.divider = divider;
        this.pager = pager;
        this.radioThree = radioThree;
    }
}
