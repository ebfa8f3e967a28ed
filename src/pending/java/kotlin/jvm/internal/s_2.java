/*
 * Property reference with no bound receiver whose owner, name and descriptor come from the caller
 * and go to u_2 with 0 as the last argument; computeReflected returns the object itself.
 */
package kotlin.jvm.internal;

import reflect.ReceiverProperty;
import reflect.ReflectedCallable;

public final class s_2 extends u_2 implements ReceiverProperty {
    public s_2(Class owner, String name, String signature) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, 0);
    }

    @Override
    public final ReflectedCallable computeReflected() {
        b0_2 factory = a0_2.a;
        factory.getClass();
        return this;
    }

    @Override
    public final void getGetter() {
        // The reflected object must be a ReceiverProperty, or the cast throws ClassCastException.
        ReceiverProperty property = (ReceiverProperty) getReflected();
        property.getGetter();
    }

    @Override
    public final Object invoke(Object receiver) {
        getGetter();
        throw null;
    }
}
