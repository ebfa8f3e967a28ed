/*
 * Property descriptor that can be called as a two-argument function.
 */
package reflect;

import functions.Function2;

public interface ExtensionProperty extends PropertyDescriptor, Function2 {
}
