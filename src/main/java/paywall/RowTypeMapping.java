/*
 * Builds an array indexed by BenefitRowType ordinal at class load: FREETRIAL_ROW maps to 1,
 * VALUE_PROP_TICK_ROW to 2, VALUE_PROP_GRID_CELL to 3, and any other constant keeps 0.
 */
package paywall;

/**
 * Switch mapping for {@link BenefitRowType}.
 */
public abstract class RowTypeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[BenefitRowType.values().length];
        // A NoSuchFieldError for a constant absent at run time is swallowed, leaving that slot at
        // 0.
        try {
            mapping[BenefitRowType.FREETRIAL_ROW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BenefitRowType.VALUE_PROP_TICK_ROW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BenefitRowType.VALUE_PROP_GRID_CELL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
