/*
 * Builds two lookup tables that turn an enum constant's ordinal into a small branch number.
 * FormatState constants map to 1 to 3 and CtaAction constants to 1 to 4. Any ordinal not listed
 * keeps the value 0.
 */
package popup;

import app.iap.CtaAction;

public abstract class EnumMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // The array is sized to the enum's current constant count, so every ordinal has a slot.
        int[] iArr = new int[FormatState.values().length];
        try {
            // If a constant is missing at run time, NoSuchFieldError is swallowed and its slot
            // stays 0, so class initialisation still succeeds.
            iArr[FormatState.CROSS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, BACK_OR_OUTSIDE gets 2 in this table, whatever its ordinal is.
            iArr[FormatState.BACK_OR_OUTSIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[FormatState.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[CtaAction.values().length];
        try {
            iArr2[CtaAction.WATCH_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[CtaAction.PAYWALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[CtaAction.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // UNSUPPORTED gets 4, the last number in the CtaAction table.
            iArr2[CtaAction.UNSUPPORTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = iArr2;
    }
}
