/*
 * Maps each PaywallAction constant's ordinal to a case number (Hide 1, None 2, OpenFullscreen 3,
 * OpenPopup 4) for switch code; ordinals not listed keep 0.
 */
package app.paywall.flow;

import app.billing3.CtaAction;

/**
 * Switch map over {@link CtaAction} constants.
 */
public abstract class PaywallActionSwitchMap {
    public static final int[] $SwitchMap$app$billing3$PaywallAction;

    static {
        // The array is sized by values().length. Each NoSuchFieldError is caught on its own, so
        // one missing constant does not stop the others from being mapped.
        int[] map = new int[CtaAction.values().length];
        try {
            map[CtaAction.Hide.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CtaAction.None.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CtaAction.OpenFullscreen.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[CtaAction.OpenPopup.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$billing3$PaywallAction = map;
    }
}
