/*
 * Adds no members of its own to those of the javax.inject Provider it extends.
 */
package di;

public interface Provider2<T> extends javax.inject.Provider {
}
