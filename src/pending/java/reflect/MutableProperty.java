/*
 * Property that can be both read through PropertyAccessor and written with set.
 */
package reflect;

public interface MutableProperty extends PropertyAccessor, PropertyDescriptor {
    public PropertySetter getSetter();

    public void set(Object value);
}
