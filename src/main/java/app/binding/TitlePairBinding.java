/*
 * Pairs a primary and a secondary TextView so an enclosing binding such as PurchasingBinding can
 * expose them as one unit.
 */
package app.binding;

import android.widget.TextView;

public final class TitlePairBinding {
    public final TextView primaryText;
    public final TextView secondaryText;

    public TitlePairBinding(
            TextView primaryText,
            TextView secondaryText
    ) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
