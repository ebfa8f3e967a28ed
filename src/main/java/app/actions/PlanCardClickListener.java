/*
 * Click handler for a plan card that either routes the plan through a press animation or hands it
 * straight to onSelect, depending on the selectable flag fixed at construction.
 */
package app.actions;

import android.content.Context;
import android.view.View;

import billing.PlanItem;

/**
 * Click listener for paywall plan cards.
 *
 * <p>When the card is selectable, the card press animation runs with the selected [PlanItem];
 * otherwise the plan is forwarded to the callback right away.</p>
 */
public final class PlanCardClickListener implements View.OnClickListener {

    public final boolean selectable;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final PlanItem plan;

    public PlanCardClickListener(boolean selectable, kotlin.jvm.functions.Function1 onSelect, PlanItem plan) {
        this.selectable = selectable;
        this.onSelect = onSelect;
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {
        boolean selectable = this.selectable;
        kotlin.jvm.functions.Function1 onSelect = this.onSelect;
        PlanItem planItem = this.plan;
        if (selectable) {
            // Throws NullPointerException on a null view or context before the animation starts.
            view.getClass();
            Context context = view.getContext();
            context.getClass();
            // onSelect and the plan are wrapped in an ActionThunk of kind 0 and passed to
            // runPaywallCardSelectPress instead of being invoked here.
            PaywallAnimations.INSTANCE.runPaywallCardSelectPress(view, context, new ActionThunk(0, onSelect, planItem));
            return;
        }
        onSelect.invoke(planItem);
    }
}
