/*
 * Holds the views of a screen layout: a root and a card ConstraintLayout, a CoordinatorLayout, an
 * icon, title, subtitle and two more TextViews, a separator, and a nested TitlePairBinding for an
 * included two-text block.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class PurchasingBinding {
    public final ConstraintLayout card;
    public final ImageView icon;
    public final TextView subtitleText;
    public final View separator;
    public final CoordinatorLayout coordinatorRoot;
    /**
     * A nested binding rather than a view, so its two TextViews are reached through innerBlock.
     */
    public final TitlePairBinding innerBlock;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView titleText;
    public final ConstraintLayout root;

    /**
     * Stores each argument unchanged; the TitlePairBinding has to be built before this constructor
     * is called.
     */
    public PurchasingBinding(
            ConstraintLayout root,
            ConstraintLayout card,
            TextView titleText,
            CoordinatorLayout coordinatorRoot,
            TitlePairBinding innerBlock,
            ImageView icon,
            TextView subtitleText,
            TextView textOne,
            TextView textTwo,
            View separator
    ) {
        this.root = root;
        this.card = card;
        this.titleText = titleText;
        this.coordinatorRoot = coordinatorRoot;
        this.innerBlock = innerBlock;
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.separator = separator;
    }
}
