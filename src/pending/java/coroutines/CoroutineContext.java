/*
 * Context interface offering fold, lookup and removal of an element by a BitmapPool key, and plus
 * to merge two contexts.
 */
package coroutines;

import functions.Function2;

public interface CoroutineContext {
  public abstract Object fold(Object p1,Function2 p2);
  public abstract CoroutineContextElement get(BitmapPool p1);
  public abstract CoroutineContext minusKey(BitmapPool p1);
  public abstract CoroutineContext plus(CoroutineContext p1);
}
