/*
 * A mutable property base that resolves itself as its own reflected form and forwards delegate,
 * getter and setter requests to the object getReflected returns. The protected constructor passes
 * null for all four p_2 constructor arguments.
 */
package kotlin.jvm.internal;

import reflect.GetterAccessor;
import reflect.MutableProperty;
import reflect.PropertyGetter;
import reflect.PropertySetter;
import reflect.ReflectedCallable;
import reflect.SetterAccessor;

public abstract class m_2 extends p_2 implements MutableProperty {
    protected m_2() {
        super(null, null, null, null);
    }

    @Override
    public ReflectedCallable computeReflected() {
        b0_2 factory = a0_2.a;
        factory.getClass();
        return this;
    }

    @Override
    public Object getDelegate() {
        // The reflected object must be a MutableProperty, or the cast throws ClassCastException.
        return ((MutableProperty) getReflected()).getDelegate();
    }

    public GetterAccessor getterAccessor() {
        getGetter();
        return null;
    }

    public SetterAccessor setterAccessor() {
        getSetter();
        return null;
    }

    @Override
    public Object invoke() {
        // invoke with no arguments reads the current value through get.
        return get();
    }

    @Override
    public PropertyGetter getGetter() {
        MutableProperty property = (MutableProperty) getReflected();
        property.getGetter();
        return null;
    }

    @Override
    public PropertySetter getSetter() {
        MutableProperty property = (MutableProperty) getReflected();
        property.getSetter();
        return null;
    }
}
