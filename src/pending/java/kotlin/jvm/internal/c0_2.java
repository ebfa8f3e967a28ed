/*
 * Builds a lookup table sized to the number of Variance constants and stores 1, 2 and 3 in its
 * first three slots as switch case numbers.
 */
package kotlin.jvm.internal;

import reflect.Variance;

public abstract class c0_2 {
    public static final int[] $SwitchMap$reflect$Variance;

    static {
        int[] mapping = new int[Variance.values().length];
        // Each store sits in its own try, so a NoSuchFieldError on one entry leaves the other
        // slots filled.
        try {
            Variance variance = Variance.INVARIANT;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$reflect$Variance = mapping;
    }
}
