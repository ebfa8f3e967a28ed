/*
 * Base for a property reference to classSimpleName on ClassNames with one bound receiver, passing
 * the receiver, owner, name, a descriptor taking an Object and returning a String, and 1 to u_2.
 */
package kotlin.jvm.internal;

import naming.SimpleNameProperty;
import reflect.ReflectedCallable;
import reflect.ValueProperty;
import util.ClassNames;

public abstract class r_2 extends u_2 implements ValueProperty {
    public r_2(Object receiver) {
        super(receiver, ClassNames.class, "classSimpleName",
                "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", 1);
    }

    @Override
    public final ReflectedCallable computeReflected() {
        b0_2 factory = a0_2.a;
        factory.getClass();
        return this;
    }

    @Override
    public final Object invoke() {
        // invoke casts this to SimpleNameProperty, so a concrete subclass must implement that
        // interface or the call throws ClassCastException.
        return ((SimpleNameProperty) this).get();
    }
}
