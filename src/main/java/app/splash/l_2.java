/*
 * The R8-merged one-argument lambda under the name StatusRepository builds it by; the readable
 * twin is app.splash.ConverterFunction, whose kinds 8 and 9 these are: 8 trims a String (the
 * RevenueCat entitlement key), 9 answers whether a String is non-empty. Other kinds are not
 * built under this name.
 */
package app.splash;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class l_2 implements Function1<Object, Object> {
    public final int kind;

    public l_2(int kind) {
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
                throw new IllegalStateException("app.splash.l_2: unsupported kind " + kind);
        }
    }
}
