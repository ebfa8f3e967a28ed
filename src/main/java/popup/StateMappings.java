/*
 * Maps each PopupTimerAction constant's ordinal to a branch number. HideTimer maps to 1, NoOp to 2
 * and Dismiss to 3. Slots for constants missing at run time stay 0.
 */
package popup;

import app.billing3.PopupTimerAction;

public abstract class StateMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[PopupTimerAction.values().length];
        try {
            iArr[PopupTimerAction.HideTimer.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PopupTimerAction.NoOp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PopupTimerAction.Dismiss.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
