/*
 * Property2 descriptor that is marked as mutable, with no members of its own.
 */
package reflect;

public interface MutableProperty0 extends Property2, PropertyDescriptor {
}
