/*
 * Walks sibling nodes through their next links, from a start node up to, but not including, an end
 * node. A null end walks to the end of the chain.
 */
package markup;

import java.util.Iterator;

public final class NodeIterator implements Iterator {
    public final Node2 end;
    public Node2 current;

    public NodeIterator(Node2 current, Node2 end) {
        this.current = current;
        this.end = end;
    }

    @Override
    public final boolean hasNext() {
        // Stops at null or at end, so end itself is never returned. If start equals end, nothing
        // is returned.
        return (this.current == null || this.current == this.end) ? false : true;
    }

    @Override
    public final Object next() {
        Node2 result = this.current;
        // Reads current.next without a check, so callers must confirm hasNext first.
        this.current = this.current.next;
        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
