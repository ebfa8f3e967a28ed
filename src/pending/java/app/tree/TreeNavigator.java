/*
 * Lets a path node reach a child by index or a sibling by direction.
 */
package app.tree;

/**
 * A {@link PathNode} that can hand out further nodes by index.
 */
public interface TreeNavigator extends PathNode {

    PathNode child(int index);

    PathNode sibling(int direction);
}
