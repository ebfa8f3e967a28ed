/*
 * Writes each countdown Tick's preformatted text into one TextView. Both ids behave the same and
 * return the unit value.
 */
package popup;

import android.widget.TextView;

import app.billing3.Tick;
import kotlin.Unit;

public final class FormattedTextBinder implements kotlin.jvm.functions.Function1 {
    public final int $id;
    public final TextView $textView;

    public FormattedTextBinder(TextView textView, int i) {
        this.$id = i;
        this.$textView = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        TextView textView = this.$textView;
        // Any argument other than a Tick throws ClassCastException here.
        Tick tick = (Tick) obj;
        switch (this.$id) {
            case 0:
                DiscountPopupDialog.Companion companion = DiscountPopupDialog.Companion;
                textView.setText(tick.getFormatted());
                return unitValue;
            default:
                DiscountPopupDialog.Companion companion2 = DiscountPopupDialog.Companion;
                textView.setText(tick.getFormatted());
                return unitValue;
        }
    }
}
