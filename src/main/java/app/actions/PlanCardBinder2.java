/*
 * Singleton that fills a paywall plan card's labels from a PlanItem in two layouts, setting texts
 * and switching optional rows between VISIBLE (0) and GONE (8). Both methods apply the same rules:
 * f is shown when it is not null and isBlank returns false, a trial label appears only when
 * planItem.getHasFreeTrial() is true and the trial days parse, and g fills the last label, whose container is
 * shown or hidden to match. The horizontal method differs only in showing c and d in separate
 * labels.
 */
package app.actions;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import billing.PlanItem;
import app.resources.StringResources;
import app.iap.TrialReminderPolicy;
import kotlin.text.StringsKt;

/**
 * Plan-card text binder for paywall cards.
 *
 * <p>Handles regular [PlanItem] data plus the horizontal card layout.
 * It only updates the label texts and the visibility of the optional fields.</p>
 */
public final class PlanCardBinder2 {

    public static final int $stable = 0;
    public static final PlanCardBinder2 INSTANCE;

    static {
        PlanCardBinder2 planCardBinder2 = new PlanCardBinder2();
        INSTANCE = planCardBinder2;
    }

    public final void bindPlanData(TextView textView, TextView textView2, TextView textView3, View view, TextView textView4, PlanItem planItem, Resources resources) {
        textView.getClass();
        textView2.getClass();
        textView3.getClass();
        view.getClass();
        textView4.getClass();
        // Every argument is null-checked up front, so a null throws before any view is changed.
        planItem.getClass();
        String str = planItem.getSaveBadge();
        resources.getClass();
        // d and e are concatenated with no separator into the first label.
        textView.setText(planItem.getPrice() + planItem.getPeriod());
        String str2 = planItem.getPerMonth();
        if (str2 == null || StringsKt.isBlank(str2)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setText(str2);
            textView2.setVisibility(View.VISIBLE);
        }
        Integer parseTrialDays = TrialReminderPolicy.INSTANCE.parseTrialDays(planItem.getTrialDuration());
        // The day count is formatted into plan_card_trial_days; if h is false or parseTrialDays
        // returns null, the row is hidden.
        String string = planItem.getHasFreeTrial() && parseTrialDays != null ? resources.getString(StringResources.plan_card_trial_days, parseTrialDays) : null;
        if (string != null) {
            textView3.setText(string);
            textView3.setVisibility(View.VISIBLE);
        } else {
            textView3.setVisibility(View.GONE);
        }
        if (str == null || StringsKt.isBlank(str)) {
            // Only the container is hidden here; textView4 keeps whatever text it had before.
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        textView4.setText(str);
    }

    public final void bindPlanDataHorizontal(TextView textView, TextView textView2, TextView textView3, TextView textView4, View view, TextView textView5, PlanItem planItem, Resources resources) {
        textView.getClass();
        textView2.getClass();
        textView3.getClass();
        textView4.getClass();
        view.getClass();
        textView5.getClass();
        planItem.getClass();
        String str = planItem.getSaveBadge();
        resources.getClass();
        // Unlike bindPlanData, c and d go to separate labels.
        textView.setText(planItem.getTitle());
        textView2.setText(planItem.getPrice());
        String str2 = planItem.getPerMonth();
        if (str2 == null || StringsKt.isBlank(str2)) {
            textView3.setVisibility(View.GONE);
        } else {
            textView3.setText(str2);
            textView3.setVisibility(View.VISIBLE);
        }
        Integer parseTrialDays = TrialReminderPolicy.INSTANCE.parseTrialDays(planItem.getTrialDuration());
        String string = planItem.getHasFreeTrial() && parseTrialDays != null ? resources.getString(StringResources.plan_card_trial_days, parseTrialDays) : null;
        if (string != null) {
            textView4.setText(string);
            textView4.setVisibility(View.VISIBLE);
        } else {
            textView4.setVisibility(View.GONE);
        }
        if (str == null || StringsKt.isBlank(str)) {
            // As above, hiding the container leaves the old text of textView5 in place.
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        textView5.setText(str);
    }
}
