/*
 * Lookup table from Variance position to case number for switching on a variance.
 */
package reflect;

public abstract class VarianceMap {
    public static final int[] $SwitchMap$reflect$Variance;

    static {
        int[] map = new int[Variance.values().length];
        // Positions 0, 1 and 2 get 1, 2 and 3. Each store has its own catch, so a NoSuchFieldError
        // in one leaves that slot at 0 and does not stop the rest.
        try {
            Variance variance = Variance.INVARIANT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$reflect$Variance = map;
    }
}
