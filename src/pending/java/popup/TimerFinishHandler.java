/*
 * Runs when a popup countdown ends. It reads the timer config's onFinish text, resolves it to a
 * PopupTimerAction, and then hides a row of the popup's view, does nothing, or dismisses the
 * dialog. The id picks how hiding works: id 0 hides expiryRow, id 1 hands the hiding to an
 * ActionThunk built with id 2, and id 2 and the default hide timerRow. The view and config are
 * captured at construction, so they are the ones the timer was bound to. Every branch returns
 * early when the dialog is no longer added.
 */
package popup;

import android.view.View;

import com.calnotec.inapp.sdk.data.model.TimerConfig;

import app.actions.ActionThunk;
import app.billing3.PopupTimerAction;
import app.billing3.PopupTimerActionKt;
import kotlin.Unit;
import app.errors.InternalErrorException;
import app.resources.ViewIds;

public final class TimerFinishHandler implements kotlin.jvm.functions.Function0 {
    public final int $id;
    public final View $view;
    public final TimerConfig $timerConfig;
    public final DiscountPopupDialog this$0;

    public TimerFinishHandler(DiscountPopupDialog discountPopupDialog, TimerConfig timerConfig, View view, int i) {
        this.$id = i;
        this.this$0 = discountPopupDialog;
        this.$timerConfig = timerConfig;
        this.$view = view;
    }

    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        View view = this.$view;
        TimerConfig timerConfig = this.$timerConfig;
        DiscountPopupDialog discountPopupDialog = this.this$0;
        switch (this.$id) {
            case 0:
                DiscountPopupDialog.Companion companion = DiscountPopupDialog.Companion;
                String onFinish = timerConfig.getOnFinish();
                // This check guards all three actions, so a timer that outlives the dialog can
                // neither edit its view nor dismiss it.
                if (!discountPopupDialog.isAdded()) {
                    return unitValue;
                }
                // The text is resolved again on each finish, so the config's onFinish value at
                // that moment decides the action.
                PopupTimerAction fromConfig = PopupTimerActionKt.resolvePopupTimerFinishAction(onFinish);
                switch (fromConfig) {
                    case HideTimer:
                        DiscountPopupDialog.Companion companion2 = DiscountPopupDialog.Companion;
                        View findViewById = view.findViewById(ViewIds.expiryRow);
                        // A layout without this row is left alone rather than failing on the
                        // lookup.
                        if (findViewById != null) {
                            // 8 is View.GONE, which removes the row from the layout so it takes no
                            // space. INVISIBLE would hide it but keep the space.
                            findViewById.setVisibility(8);
                        }
                        break;
                    case NoOp:
                        break;
                    case Dismiss:
                        // Allowing state loss lets the dismissal go through even when the timer
                        // ends after the host's state is saved, for example while the app is in
                        // the background.
                        discountPopupDialog.dismissAllowingStateLoss();
                        break;
                    default:
                        // Any action other than the three handled here throws. A new
                        // PopupTimerAction constant needs its own branch before timers can resolve
                        // to it.
                        throw new InternalErrorException(13);
                }
                return unitValue;
            case 1:
                DiscountPopupDialog.Companion companion3 = DiscountPopupDialog.Companion;
                String onFinish2 = timerConfig.getOnFinish();
                // The thunk is built before the added check, but it is invoked only on the
                // HideTimer branch and is discarded for NoOp and Dismiss.
                kotlin.jvm.functions.Function0 actionThunk = new ActionThunk(2, discountPopupDialog, view);
                if (!discountPopupDialog.isAdded()) {
                    return unitValue;
                }
                PopupTimerAction fromConfig2 = PopupTimerActionKt.resolvePopupTimerFinishAction(onFinish2);
                switch (fromConfig2) {
                    case HideTimer:
                        actionThunk.invoke();
                        break;
                    case NoOp:
                        break;
                    case Dismiss:
                        discountPopupDialog.dismissAllowingStateLoss();
                        break;
                    default:
                        throw new InternalErrorException(13);
                }
                return unitValue;
            case 2:
                DiscountPopupDialog.Companion companion4 = DiscountPopupDialog.Companion;
                String onFinish3 = timerConfig.getOnFinish();
                if (!discountPopupDialog.isAdded()) {
                    return unitValue;
                }
                PopupTimerAction fromConfig3 = PopupTimerActionKt.resolvePopupTimerFinishAction(onFinish3);
                switch (fromConfig3) {
                    case HideTimer:
                        DiscountPopupDialog.Companion companion5 = DiscountPopupDialog.Companion;
                        // Id 2 and the default branch do the same thing and both hide timerRow.
                        View findViewById2 = view.findViewById(ViewIds.timerRow);
                        if (findViewById2 != null) {
                            findViewById2.setVisibility(8);
                        }
                        break;
                    case NoOp:
                        break;
                    case Dismiss:
                        discountPopupDialog.dismissAllowingStateLoss();
                        break;
                    default:
                        throw new InternalErrorException(13);
                }
                return unitValue;
            default:
                DiscountPopupDialog.Companion companion6 = DiscountPopupDialog.Companion;
                String onFinish4 = timerConfig.getOnFinish();
                if (!discountPopupDialog.isAdded()) {
                    return unitValue;
                }
                PopupTimerAction fromConfig4 = PopupTimerActionKt.resolvePopupTimerFinishAction(onFinish4);
                switch (fromConfig4) {
                    case HideTimer:
                        DiscountPopupDialog.Companion companion7 = DiscountPopupDialog.Companion;
                        View findViewById3 = view.findViewById(ViewIds.timerRow);
                        if (findViewById3 != null) {
                            findViewById3.setVisibility(8);
                        }
                        break;
                    case NoOp:
                        break;
                    case Dismiss:
                        discountPopupDialog.dismissAllowingStateLoss();
                        break;
                    default:
                        throw new InternalErrorException(13);
                }
                return unitValue;
        }
    }
}
