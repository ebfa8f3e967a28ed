/*
 * Describes one readable property, currentOrientation owned by R4, with no bound receiver, and
 * resolves it as itself. The signature string is the getter's descriptor: no parameters, returning
 * an Orientation object.
 */
package kotlin.jvm.internal;

import com.inmobi.media.R4;

import reflect.ReadableProperty;
import reflect.ReflectedCallable;

public final class o_2 extends p_2 implements ReadableProperty {
    public o_2() {
        super(CallableReference.NO_RECEIVER, R4.class, "currentOrientation",
                "getCurrentOrientation()Lcom/inmobi/ads/rendering/orientation/Orientation;");
    }

    @Override
    public final ReflectedCallable computeReflected() {
        b0_2 factory = a0_2.a;
        factory.getClass();
        return this;
    }

    @Override
    public final void getGetter() {
        ((o_2) (ReadableProperty) getReflected()).getGetter();
    }

    @Override
    public final Object invoke(Object receiver) {
        getGetter();
        throw null;
    }
}
