/*
 * Maps each PopupTimerAction ordinal to a small case number used by switches on that enum.
 * Constants left unmapped stay 0. Each NoSuchFieldError catch lets the table still build if a
 * named constant isn't found at class load.
 */
package popup;

import app.billing3.PopupTimerAction;

public abstract class TimerFinishActionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PopupTimerAction.values().length];
        try {
            mapping[PopupTimerAction.HideTimer.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PopupTimerAction.NoOp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PopupTimerAction.Dismiss.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
