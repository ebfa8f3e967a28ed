/*
 * Describes a callable member: how to invoke it (positional or by map), its name, type parameters,
 * return type, parameters, visibility and modifier flags.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface Callable2 extends Annotated {

    Object call(Object... args);

    Object callBy(Map args);

    String getName();

    List getTypeParameters();

    TypeSignature getReturnType();

    List getParameters();

    Visibility getVisibility();

    boolean isFinal();

    boolean isOpen();

    boolean isAbstract();

    boolean isSuspend();
}
