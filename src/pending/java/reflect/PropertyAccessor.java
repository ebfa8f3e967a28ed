/*
 * Readable property: its getter, its current value, its delegate, and zero-argument call form.
 */
package reflect;

import functions.Function0;

public interface PropertyAccessor extends PropertyDescriptor, Function0 {
    public FunctionGetter getGetter();

    public Object get();

    public Object getDelegate();
}
