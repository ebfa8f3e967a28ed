/*
 * The one-argument lambdas StatusRepository maps and filters the active entitlement keys with;
 * app.splash.ConverterFunction has the same kinds 8 and 9: 8 trims a String (the RevenueCat
 * entitlement key), 9 answers whether a String is non-empty. Other kinds are not built here.
 */
package app.splash;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class EntitlementKeyFunction implements Function1 {
    public final int kind;

    public EntitlementKeyFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p1) {
        switch (kind) {
            case 8:
                return StringsKt.trim((String) p1).toString();
            case 9:
                return ((String) p1).length() > 0;
            default:
                throw new IllegalStateException("EntitlementKeyFunction: unsupported kind " + kind);
        }
    }
}
