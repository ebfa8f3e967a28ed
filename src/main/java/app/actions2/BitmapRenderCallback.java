/*
 * Adapts a Function1 to the four-argument Function4. Every call ignores its four arguments,
 * invokes the wrapped callback with true and returns UnitValue.instance. All kinds behave the
 * same, so kind changes nothing observable.
 */
package app.actions2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class BitmapRenderCallback implements Function4 {
    public final int kind;
    public final Function1 callback;

    public BitmapRenderCallback(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0:
                // true is autoboxed to Boolean.TRUE before it is passed.
                this.callback.invoke(true);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(true);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(true);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(true);
                return Unit.INSTANCE;
        }
    }
}
