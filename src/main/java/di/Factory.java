/*
 * Declares no members of its own, so any Provider2 contract applies unchanged.
 */
package di;

public interface Factory<T> extends Provider2<T> {
}
