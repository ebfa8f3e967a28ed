/*
 * Immutable holder for a single long value set once at construction.
 */
package continuations;

public final class ElapsedHolder {

  public final long value;

  public ElapsedHolder(long value) {
    this.value = value;
  }
}
