/*
 * A null-object node: both lookups return the shared instance, so callers can chain child and
 * sibling calls without checks, and iterating yields nothing.
 */
package app.tree;

import java.util.Iterator;

import app.collections.EmptyIterators;

/**
 * Shared empty node: returns itself for every lookup and iterates over
 * nothing.
 */
public final class EmptyTreeNode implements PathNode, TreeNavigator {

    public static final EmptyTreeNode INSTANCE = new EmptyTreeNode();

    @Override
    public PathNode child(int index) {
        // Any index, including negative or out-of-range ones, lands back on the empty node.
        return INSTANCE;
    }

    @Override
    public PathNode sibling(int direction) {
        return INSTANCE;
    }

    @Override
    public Iterator iterator() {
        return EmptyIterators.INSTANCE;
    }
}
