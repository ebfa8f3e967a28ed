/*
 * Base tree node. Each parent keeps its children in a doubly linked chain through firstChild,
 * lastChild, previous and next. appendChild and unlink keep those four links consistent at both
 * ends. A separate children list, filled only by setChildren and read through getChildren, is not
 * linked to the chain. toString joins the class name with the text from describe, which subclasses
 * override.
 */
package markup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Abstract Node.
 */
public abstract class Node2 {
    public Node2 parent = null;
    public Node2 firstChild = null;
    public Node2 lastChild = null;
    public Node2 previous = null;
    public Node2 next = null;
    /**
     * Stays null until setChildren is given a non-empty list. appendChild never touches it.
     */
    public ArrayList children = null;

    public final void appendChild(Node2 child) {
        // Detaching first lets a node move from another parent without leaving stale links there.
        child.unlink();
        // setParent runs before any new links are made, so a rejected parent adds nothing here.
        // The child is still already detached from its old parent.
        child.setParent(this);
        if (this.lastChild != null) {
            this.lastChild.next = child;
            child.previous = this.lastChild;
            this.lastChild = child;
            return;
        }
        // Adding to an empty parent makes the child both first and last. Its previous stays null
        // because unlink cleared it.
        this.firstChild = child;
        this.lastChild = child;
    }

    public final List getChildren() {
        // Callers get a read-only view, and a node with no list gets the shared empty list.
        if (this.children != null) {
            return Collections.unmodifiableList(this.children);
        }
        return Collections.EMPTY_LIST;
    }

    public void setParent(Node2 parent) {
        this.parent = parent;
    }

    public final void setChildren(List children) {
        // An empty list stores null, so getChildren gives the shared empty list. A non-empty list
        // is copied, so later changes to the caller's list do not show here.
        if (children.isEmpty()) {
            this.children = null;
        } else {
            this.children = new ArrayList<>(children);
        }
    }

    public String describe() {
        return "";
    }

    public final void unlink() {
        // With no previous sibling the node was first, so the parent's firstChild moves on to
        // next. For example, unlinking B from A, B, C sets A.next to C and C.previous to A.
        if (this.previous != null) {
            this.previous.next = this.next;
        } else if (this.parent != null) {
            this.parent.firstChild = this.next;
        }
        // With no next sibling the node was last, so the parent's lastChild moves back to
        // previous.
        if (this.next != null) {
            this.next.previous = this.previous;
        } else if (this.parent != null) {
            this.parent.lastChild = this.previous;
        }
        this.parent = null;
        this.next = null;
        this.previous = null;
    }

    @Override
    public final String toString() {
        // For example, a LiteralNode with literal "x" prints as LiteralNode{literal=x}.
        return getClass().getSimpleName() + '{' + describe() + '}';
    }
}
