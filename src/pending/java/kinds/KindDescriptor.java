/*
 * Describes a kind by name, size, kind, inline and nullable flags, with per-index names,
 * annotations, nullability and element descriptors, and a lookup from name to index.
 */
package kinds;

import java.util.List;

import base.Preconditions2;

public interface KindDescriptor {

    List getAnnotations();

    List getAnnotationsAt(int i);

    KindDescriptor getElementDescriptor(int i);

    String getName();

    String getNameAt(int i);

    Preconditions2 getKind();

    int getSize();

    boolean isInline();

    boolean isNullable();

    boolean isNullableAt(int i);

    int indexOfName(String name);
}
