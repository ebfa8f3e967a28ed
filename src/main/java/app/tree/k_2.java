/*
 * kotlin.sequences' filter (R) and map (U) under the R8 names StatusRepository calls them by; R
 * returns the filtering sequence g_2, whose iterator is f_2.
 */
package app.tree;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class k_2 {
    private k_2() {
    }

    /** The items of sequence for which predicate answers true. */
    public static g_2 R(Sequence sequence, Function1 predicate) {
        return new g_2(sequence, predicate);
    }

    /** Each item of sequence passed through transform, lazily. */
    @SuppressWarnings("unchecked")
    public static Sequence U(Sequence sequence, Function1 transform) {
        return SequencesKt.map(sequence, transform);
    }
}
