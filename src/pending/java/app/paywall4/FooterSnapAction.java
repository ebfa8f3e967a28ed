/*
 * Deferred check that keeps the selected plan card from being hidden behind the pinned footer.
 * invoke routes by kind: kind 0 works on a PaywallFragment3 with its PaywallBinding, and any other
 * kind on the paywall5 PaywallFragment with PaywallBinding2. Each run tests the cards against the
 * footer, snaps the scroll toward the footer if needed, and tests again. Only if the card is still
 * hidden does it run the reveal callback, or for the paywall5 fragment possibly store it as
 * pending.
 */
package app.paywall4;

import app.actions.PlanReveal;
import app.binding.PaywallBinding;
import app.binding.PaywallBinding2;
import app.paywall5.PaywallFragment;
import app.paywall5.PendingAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import paywall.BasePaywallFragment;

public final class FooterSnapAction implements Function0 {
    public final int kind;
    public final BasePaywallFragment fragment;
    /**
     * clearance is passed as the gap argument to both PlanReveal checks and as the target of the
     * snap call.
     */
    public final int clearance;
    /**
     * footerHeight is the value known when the action was built and goes to the obscured check;
     * the log shows the live footer height instead.
     */
    public final int footerHeight;
    public final Function0 onReveal;

    public FooterSnapAction(BasePaywallFragment fragment, int clearance, int footerHeight, Function0 onReveal, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.clearance = clearance;
        this.footerHeight = footerHeight;
        this.onReveal = onReveal;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return this.run();
            default:
                return this._run();

        }
    }

    private Object _run() {
        // These casts throw ClassCastException unless a non-zero kind was built with a paywall5
        // PaywallFragment and a PendingAction.
        PaywallFragment fragment = (PaywallFragment) this.fragment;
        PendingAction onReveal = (PendingAction) this.onReveal;

        // The action may run after the fragment has left its host or lost its view, so it returns
        // Unit there without touching any view.
        if (!fragment.isAdded() || (PaywallBinding2) fragment.get_binding() == null) return Unit.INSTANCE;

        boolean obscured = PlanReveal.isPlanCardBottomObscuredByPinnedFooter(
                ((PaywallBinding2) fragment.getBinding()).planCards,
                clearance,
                ((PaywallBinding2) fragment.getBinding()).footer,
                this.footerHeight);

        // Computed once and reused for both visibility checks and for the log line.
        int footerClearance = fragment.footerClearance();
        boolean visibleAboveFooter = PlanReveal.isSelectedPlanCardVisibleAboveFooter(
                ((PaywallBinding2) fragment.getBinding()).scrollView,
                ((PaywallBinding2) fragment.getBinding()).planCards,
                clearance,
                footerClearance);

        qs.b_2 logger = qs.d_2.a;
        logger.k("FooterSnap");
        Object[] logArgs = new Object[]{obscured, visibleAboveFooter, ((PaywallBinding2) fragment.getBinding()).footer.getHeight(), footerClearance, ((PaywallBinding2) fragment.getBinding()).scrollView.getScrollY()};
        logger.a("list reveal run obscured=%s scrollVisible=%s footerH=%d clearance=%d scrollY=%d", logArgs);

        // A snap happens when the card bottom lies under the footer or the selected card is not
        // visible above it; if both tests pass, nothing moves.
        if (obscured || !visibleAboveFooter)
            fragment.snapToFooter(clearance, true, true);


        // Check again after scrolling; if the card is still hidden, fall back to the reveal action
        obscured = PlanReveal.isPlanCardBottomObscuredByPinnedFooter(
                ((PaywallBinding2) fragment.getBinding()).planCards,
                clearance,
                ((PaywallBinding2) fragment.getBinding()).footer,
                this.footerHeight);

        visibleAboveFooter = PlanReveal.isSelectedPlanCardVisibleAboveFooter(
                ((PaywallBinding2) fragment.getBinding()).scrollView,
                ((PaywallBinding2) fragment.getBinding()).planCards,
                clearance,
                footerClearance);

        if (obscured || !visibleAboveFooter) {
            logger.k("FooterSnap");
            logger.a("list reveal fallback: collapse+reveal");

            // When showFallbackHero is false the callback is not run now but stored in the
            // fragment's pendingAction field, replacing any earlier value.
            if (fragment.showFallbackHero) onReveal.invoke();
            else fragment.pendingAction = onReveal;
        } else {
            logger.k("FooterSnap");
            logger.a("list reveal exit: no motion");
        }

        return Unit.INSTANCE;
    }

    private Object run() {
        PaywallFragment3 fragment = (PaywallFragment3) this.fragment;
        // Kind 0 expects a PaywallFragment3 and a FrequencyStore callback; on fallback this branch
        // always invokes the callback and has no pending path.
        FrequencyStore onReveal = (FrequencyStore) this.onReveal;

        if (!fragment.isAdded() || (PaywallBinding) fragment.get_binding() == null) return Unit.INSTANCE;

        boolean obscured = PlanReveal.isPlanCardBottomObscuredByPinnedFooter(
                ((PaywallBinding) fragment.getBinding()).planCards,
                clearance,
                ((PaywallBinding) fragment.getBinding()).footer,
                this.footerHeight);

        int footerClearance = fragment.computeFooterClearance();
        boolean visibleAboveFooter = PlanReveal.isSelectedPlanCardVisibleAboveFooter(
                ((PaywallBinding) fragment.getBinding()).scrollView,
                ((PaywallBinding) fragment.getBinding()).planCards,
                clearance, footerClearance);


        Object[] logArgs = new Object[]{obscured, visibleAboveFooter, ((PaywallBinding) fragment.getBinding()).footer.getHeight(), footerClearance, ((PaywallBinding) fragment.getBinding()).scrollView.getScrollY()};
        qs.b_2 logger = qs.d_2.a;
        logger.k("FooterSnap");
        logger.a("list reveal run obscured=%s scrollVisible=%s footerH=%d clearance=%d scrollY=%d", logArgs);

        // scrollToFooter plays the part snapToFooter plays in the other branch, called with the
        // same arguments.
        if (obscured || !visibleAboveFooter) fragment.scrollToFooter(clearance, true, true);

        // Check again after scrolling; if the card is still hidden, fall back to the reveal action
        obscured = PlanReveal.isPlanCardBottomObscuredByPinnedFooter(
                ((PaywallBinding) fragment.getBinding()).planCards,
                clearance,
                ((PaywallBinding) fragment.getBinding()).footer,
                this.footerHeight);


        visibleAboveFooter = PlanReveal.isSelectedPlanCardVisibleAboveFooter(
                ((PaywallBinding) fragment.getBinding()).scrollView,
                ((PaywallBinding) fragment.getBinding()).planCards,
                clearance, footerClearance);

        if (obscured || !visibleAboveFooter) {
            logger.k("FooterSnap");
            logger.a("list reveal fallback: collapse+reveal");
            onReveal.invoke();
            return Unit.INSTANCE;
        } else {
            logger.k("FooterSnap");
            logger.a("list reveal exit: no motion");
            return Unit.INSTANCE;
        }
    }
}
