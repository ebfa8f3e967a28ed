/*
 * Property read against a receiver, which can be called as a one-argument function.
 */
package reflect;

import functions.Function1;

public interface Property2 extends PropertyDescriptor, Function1 {
    public void getGetter();

    public Object get(Object thisRef);
}
