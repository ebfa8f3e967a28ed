/*
 * Read-only description of a type: kind, name and flags, plus per-index element names, nested
 * descriptors, annotations and vararg flags, and name lookup.
 */
package app.descriptor;

import java.util.List;

public interface SerialDescriptor {
    List getAnnotations();

    int getCount();

    DescriptorBase getKind();

    String getName();

    SerialDescriptor getNestedAt(int index);

    List getTypeParameters(int index);

    String getNameAt(int index);

    int indexOfName(String name);

    boolean isInline();

    boolean isNullable();

    boolean isVarargAt(int index);
}
