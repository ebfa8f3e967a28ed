/*
 * Adds no members of its own to those of the a_2 type it extends.
 */
package di;

public interface Provider2<T> extends rm.a_2 {
}
