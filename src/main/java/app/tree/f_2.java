/*
 * The iterator of the filtering sequence g_2 under its R8 name: walks the source once, handing
 * out only the items the predicate accepts.
 */
package app.tree;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class f_2 implements Iterator {
    private final g_2 sequence;
    private final Iterator source;
    private boolean ready;
    private Object nextItem;

    public f_2(g_2 sequence) {
        this.sequence = sequence;
        this.source = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        while (!ready && source.hasNext()) {
            Object item = source.next();
            if (Boolean.TRUE.equals(sequence.predicate.invoke(item))) {
                nextItem = item;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        Object item = nextItem;
        nextItem = null;
        return item;
    }
}
