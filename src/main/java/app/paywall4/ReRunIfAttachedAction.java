/*
 * Invokes an action for PaywallFragment3 only while the fragment's view exists. Kind 0 checks the
 * fragment and posts a kind 1 copy to the scroll view. Kind 1 checks again before invoking, so the
 * action runs a message-queue turn later and never after a detach in between.
 */
package app.paywall4;

import app.binding.PaywallBinding;
import kotlin.jvm.functions.Function0;

public final class ReRunIfAttachedAction implements Runnable {
    public final int kind;
    public final PaywallFragment3 fragment;
    public final Function0 action;

    public ReRunIfAttachedAction(PaywallFragment3 fragment, Function0 action, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Function0 action = this.action;
        PaywallFragment3 fragment = this.fragment;
        switch (kind) {
            case 0: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                if (fragment.get_binding() != null && fragment.isAdded()) {
                    fragment.getBinding().getContentScroll().post(new ReRunIfAttachedAction(fragment, action, 1));
                    return;
                }

                return;
            }
            default: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                // The second check is needed because the fragment can lose its binding or detach
                // while the posted runnable waits.
                if (fragment.get_binding() != null && fragment.isAdded()) {
                    action.invoke();
                }

            }
        }
    }
}
