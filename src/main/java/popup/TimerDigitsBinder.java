/*
 * Splits a countdown Tick across four single-digit TextViews: the tens and ones of minutes, then
 * the tens and ones of seconds, in constructor order. Hours are folded into total minutes before
 * formatting, and both ids behave the same.
 */
package popup;

import android.widget.TextView;

import app.billing3.Tick;
import kotlin.Unit;

import java.util.Arrays;
import java.util.Locale;
import kotlin.ranges.RangesKt;

public final class TimerDigitsBinder implements kotlin.jvm.functions.Function1 {
    public final int $id;
    public final TextView $minutesOnes;
    public final TextView $minutesTens;
    public final TextView $secondsOnes;
    public final TextView $secondsTens;

    public TimerDigitsBinder(TextView textView, TextView textView2, TextView textView3, TextView textView4, int i) {
        this.$id = i;
        this.$minutesTens = textView;
        this.$minutesOnes = textView2;
        this.$secondsTens = textView3;
        this.$secondsOnes = textView4;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        TextView textView = this.$secondsOnes;
        TextView textView2 = this.$secondsTens;
        TextView textView3 = this.$minutesOnes;
        TextView textView4 = this.$minutesTens;
        Tick tick = (Tick) obj;
        switch (this.$id) {
            case 0:
                DiscountPopupDialog.Companion companion = DiscountPopupDialog.Companion;
                // Total minutes are clamped to two digits
                int n = RangesKt.coerceIn((tick.getHours() * 60) + tick.getMinutes(), 0, 99);
                Locale locale = Locale.US;
                // "%02d" pads to two characters, so the substrings taken below always have a
                // second character to read. For example, 7 minutes becomes "07", which gives a
                // tens digit of "0" and a ones digit of "7".
                String format = String.format(locale, "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(n)}, 1));
                String format2 = String.format(locale, "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(tick.getSeconds())}, 1));
                // For 1 h 5 min 42 s the total is 65, so the four views show "6", "5", "4" and
                // "2".
                String substring = format.substring(0, 1);
                textView4.setText(substring);
                String substring2 = format.substring(1, 2);
                textView3.setText(substring2);
                String substring3 = format2.substring(0, 1);
                textView2.setText(substring3);
                String substring4 = format2.substring(1, 2);
                textView.setText(substring4);
                return unitValue;
            default:
                DiscountPopupDialog.Companion companion2 = DiscountPopupDialog.Companion;
                // Same as case 0, including the bounding of total minutes to 0 to 99 before the
                // split.
                int n2 = RangesKt.coerceIn((tick.getHours() * 60) + tick.getMinutes(), 0, 99);
                Locale locale2 = Locale.US;
                String format3 = String.format(locale2, "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(n2)}, 1));
                String format4 = String.format(locale2, "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(tick.getSeconds())}, 1));
                String substring5 = format3.substring(0, 1);
                textView4.setText(substring5);
                String substring6 = format3.substring(1, 2);
                textView3.setText(substring6);
                String substring7 = format4.substring(0, 1);
                textView2.setText(substring7);
                String substring8 = format4.substring(1, 2);
                textView.setText(substring8);
                return unitValue;
        }
    }
}
