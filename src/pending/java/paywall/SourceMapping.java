/*
 * Ordinal table for HostKind built at class load; only PAYWALL maps to 1, and every other constant
 * stays 0.
 */
package paywall;

/**
 * Switch mapping for {@link HostKind}.
 */
public abstract class SourceMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[HostKind.values().length];
        try {
            mapping[HostKind.PAYWALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
