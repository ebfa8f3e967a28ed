/*
 * Turns the per-month price label on a plan card into an endlessly scrolling marquee when enabled,
 * and leaves it untouched when disabled.
 */
package app.actions;

import android.text.TextUtils;
import android.widget.TextView;

import app.binding.PlanCardBinding;

/**
 * Marquee helper for long price strings on plan cards.
 */
public abstract class MarqueeHelper {

    public static final void applyHorizontalTvPerMonthMarqueeIfNeeded(PlanCardBinding planCardBinding, boolean enabled, boolean selected) {
        planCardBinding.getClass();
        if (enabled) {
            TextView textView = planCardBinding.perMonthText;
            // Skipped unless the label is VISIBLE (0); a hidden label keeps its settings.
            if (textView.getVisibility() != 0) {
                return;
            }
            textView.setMaxLines(1);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setHorizontallyScrolling(true);
            // -1 repeats forever; the post re-applies selected once the view is laid out, since
            // the marquee runs only while the view is selected.
            textView.setMarqueeRepeatLimit(-1);
            textView.setSelected(selected);
            // FlagActionRunnable kind 0 inline (that merged runnable's other kinds need ad-SDK internals).
            textView.post(() -> {
                if (textView.isAttachedToWindow()) {
                    textView.setSelected(selected);
                }
            });
        }
    }
}
