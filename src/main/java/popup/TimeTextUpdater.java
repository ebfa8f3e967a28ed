/*
 * Shows a countdown tick in three text views: hours, minutes and seconds. Each value is formatted
 * separately and written to its own view. All four variants do the same work, and the variant only
 * selects which dialog's companion is referenced.
 */
package popup;

import android.widget.TextView;

import app.billing3.Tick;
import app.solvitia.FormattedTextHelper;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TimeTextUpdater implements Function1 {
    public final int variant;
    /**
     * The three views are fixed at construction. Every tick overwrites all three.
     */
    public final TextView hoursView;
    public final TextView minutesView;
    public final TextView secondsView;

    /** The full-screen discount screen's countdown (variant 1). */
    public TimeTextUpdater(TextView hours, TextView minutes, TextView seconds) {
        this(hours, minutes, seconds, 1);
    }

    public TimeTextUpdater(TextView textView, TextView textView2, TextView textView3, int i) {
        this.variant = i;
        this.hoursView = textView;
        this.minutesView = textView2;
        this.secondsView = textView3;
    }

    // Writes the tick's hours, minutes and seconds as two-digit values.
    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Tick. Any other type throws ClassCastException.
        Tick tick = (Tick) obj;
        switch (this.variant) {
            case 0:
                DiscountFullscreenBannerDialog.Companion factory = DiscountFullscreenBannerDialog.Companion;
                // A fixed US locale means the device's locale does not change which digits are
                // used.
                Locale locale = Locale.US;
                // "%02d" pads to at least two digits but never truncates. For example, 5 becomes
                // "05", 12 stays "12" and 125 stays "125".
                FormattedTextHelper.setFormattedText(new Object[]{tick.getHours()}, 1, locale, "%02d", this.hoursView);
                FormattedTextHelper.setFormattedText(new Object[]{tick.getMinutes()}, 1, locale, "%02d", this.minutesView);
                FormattedTextHelper.setFormattedText(new Object[]{tick.getSeconds()}, 1, locale, "%02d", this.secondsView);
                break;
            case 1:
                DiscountFullScreenFragment.Companion companion = DiscountFullScreenFragment.Companion;
                Locale locale2 = Locale.US;
                FormattedTextHelper.setFormattedText(new Object[]{tick.getHours()}, 1, locale2, "%02d", this.hoursView);
                FormattedTextHelper.setFormattedText(new Object[]{tick.getMinutes()}, 1, locale2, "%02d", this.minutesView);
                FormattedTextHelper.setFormattedText(new Object[]{tick.getSeconds()}, 1, locale2, "%02d", this.secondsView);
                break;
            case 2:
                DiscountPopupDialog.Companion companion2 = DiscountPopupDialog.Companion;
                Locale locale3 = Locale.US;
                FormattedTextHelper.setFormattedText(new Object[]{tick.getHours()}, 1, locale3, "%02d", this.hoursView);
                FormattedTextHelper.setFormattedText(new Object[]{tick.getMinutes()}, 1, locale3, "%02d", this.minutesView);
                FormattedTextHelper.setFormattedText(new Object[]{tick.getSeconds()}, 1, locale3, "%02d", this.secondsView);
                break;
            default:
                DiscountPopupDialog.Companion companion3 = DiscountPopupDialog.Companion;
                Locale locale4 = Locale.US;
                FormattedTextHelper.setFormattedText(new Object[]{tick.getHours()}, 1, locale4, "%02d", this.hoursView);
                FormattedTextHelper.setFormattedText(new Object[]{tick.getMinutes()}, 1, locale4, "%02d", this.minutesView);
                FormattedTextHelper.setFormattedText(new Object[]{tick.getSeconds()}, 1, locale4, "%02d", this.secondsView);
                break;
        }
        // Unit is returned because the result of invoke carries no value.
        return Unit.INSTANCE;
    }
}
