/*
 * Property reference to dataStore, whose descriptor takes an Android Context and returns a
 * DataStore, with the owner class supplied by the caller and no bound receiver.
 */
package kotlin.jvm.internal;

import reflect.ExtensionProperty;
import reflect.ReflectedCallable;

public final class t_2 extends u_2 implements ExtensionProperty {
    public t_2(Class owner) {
        super(CallableReference.NO_RECEIVER, owner, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
    }

    @Override
    public final ReflectedCallable computeReflected() {
        b0_2 factory = a0_2.a;
        factory.getClass();
        return this;
    }

    /**
     * b forwards to b on the reflected object, which must itself be a t_2 for the cast to succeed.
     */
    public final void b() {
        ((t_2) (ExtensionProperty) getReflected()).b();
    }

    @Override
    public final Object invoke(Object receiver, Object args) {
        b();
        throw null;
    }
}
