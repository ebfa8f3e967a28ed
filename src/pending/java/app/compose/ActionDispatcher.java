/*
 * No-argument action that sends one fixed value to the callback, chosen by mode. Modes 0 to 3 send
 * the close, continue, restore and dismiss singletons, and mode 4 sends Boolean.FALSE.
 */
package app.compose;

import app.paywall6.BillingEventBus;
import app.paywall6.PurchaseListener;

import java.lang.ref.Reference;

public final class ActionDispatcher implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final kotlin.jvm.functions.Function1 callback;

    public ActionDispatcher(int mode, kotlin.jvm.functions.Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                callback.invoke(CloseClicked.INSTANCE);
                break;
            case 1:
                callback.invoke(ContinueClicked.INSTANCE);
                break;
            case 2:
                callback.invoke(RestoreClicked.INSTANCE);
                break;
            case 3:
                callback.invoke(DismissClicked.INSTANCE);
                break;
            case 4:
                callback.invoke(Boolean.FALSE);
                break;
            default:
                // Any other mode, including negatives, passes the current PurchaseListener from
                // BillingEventBus.listener. If that reference is null or has been cleared, the
                // callback is not called at all.
                kotlin.jvm.functions.Function1 actionCallback = callback;
                Reference listenerRef = BillingEventBus.listener;
                if (listenerRef != null) {
                    PurchaseListener listener = (PurchaseListener) listenerRef.get();
                    if (listener != null) {
                        actionCallback.invoke(listener);
                    }
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
