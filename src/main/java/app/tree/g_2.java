/*
 * kotlin.sequences' filtering sequence under its R8 name: the items of source that predicate
 * accepts (predicate answers a Boolean), in order, evaluated lazily by its iterator f_2.
 */
package app.tree;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class g_2 implements Sequence {
    public final Sequence source;
    public final Function1 predicate;

    public g_2(Sequence source, Function1 predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return new f_2(this);
    }
}
