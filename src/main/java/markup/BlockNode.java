/*
 * Node that can only be attached under another block. The check runs in appendChild before any
 * links are made.
 */
package markup;

/**
 * Abstract block node
 */
public abstract class BlockNode extends Node2 {
    @Override
    public final void setParent(Node2 parent) {
        // A null parent fails this check too, so a block can never be given a null parent here.
        if (!(parent instanceof BlockNode)) {
            throw new IllegalArgumentException("Parent of block must also be block (can not be inline)");
        }
        super.setParent(parent);
    }
}
