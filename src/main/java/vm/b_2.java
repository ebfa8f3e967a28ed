/*
 * Kotlin's ListBuilder under the R8 name the SDK's Java view models use: the mutable list that
 * buildList fills (y_2.S makes one, y_2.P finishes it).
 */
package vm;

import java.util.ArrayList;

public final class b_2<E> extends ArrayList<E> {
}
