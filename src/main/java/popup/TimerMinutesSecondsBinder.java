/*
 * Shows a countdown Tick in two TextViews as zero-padded minutes and seconds. The constructor
 * takes the minutes view first and the seconds view second. Ids 0 and 1 fold hours into minutes,
 * so the minutes view can pass 59. Other ids show only the minutes field, so any hours are left
 * out.
 */
package popup;

import android.widget.TextView;

import app.billing3.Tick;
import kotlin.Unit;
import app.solvitia.FormattedTextHelper;

import java.util.Locale;

public final class TimerMinutesSecondsBinder implements kotlin.jvm.functions.Function1 {
    public final int $id;
    public final TextView $minutesView;
    public final TextView $secondsView;

    public TimerMinutesSecondsBinder(TextView textView, TextView textView2, int i) {
        this.$id = i;
        this.$minutesView = textView;
        this.$secondsView = textView2;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        TextView textView = this.$secondsView;
        TextView textView2 = this.$minutesView;
        Tick tick = (Tick) obj;
        switch (this.$id) {
            case 0:
                DiscountPopupDialog.Companion companion = DiscountPopupDialog.Companion;
                // Despite its name, this holds total minutes. For 1 h 5 min 7 s it is 65, and the
                // views read "65" and "07".
                int hours = (tick.getHours() * 60) + tick.getMinutes();
                // Formatting with Locale.US keeps ASCII digits whatever the device locale, so
                // "%02d" always gives Western numerals.
                Locale locale = Locale.US;
                FormattedTextHelper.setFormattedText(new Object[]{Integer.valueOf(hours)}, 1, locale, "%02d", textView2);
                FormattedTextHelper.setFormattedText(new Object[]{Integer.valueOf(tick.getSeconds())}, 1, locale, "%02d", textView);
                return unitValue;
            case 1:
                DiscountPopupDialog.Companion companion2 = DiscountPopupDialog.Companion;
                int hours2 = (tick.getHours() * 60) + tick.getMinutes();
                Locale locale2 = Locale.US;
                FormattedTextHelper.setFormattedText(new Object[]{Integer.valueOf(hours2)}, 1, locale2, "%02d", textView2);
                FormattedTextHelper.setFormattedText(new Object[]{Integer.valueOf(tick.getSeconds())}, 1, locale2, "%02d", textView);
                return unitValue;
            default:
                Locale locale3 = Locale.US;
                // Hours are dropped here: for 1 h 5 min 7 s the views read "05" and "07".
                FormattedTextHelper.setFormattedText(new Object[]{Integer.valueOf(tick.getMinutes())}, 1, locale3, "%02d", textView2);
                FormattedTextHelper.setFormattedText(new Object[]{Integer.valueOf(tick.getSeconds())}, 1, locale3, "%02d", textView);
                return unitValue;
        }
    }
}
