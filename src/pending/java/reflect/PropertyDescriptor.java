/*
 * Callable that describes a property, with lateinit and const flags.
 */
package reflect;

public interface PropertyDescriptor extends Callable2 {
    public boolean isLateinit();

    public boolean isConst();
}
