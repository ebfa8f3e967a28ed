package coroutines;

/**
 * An element of a coroutine context.
 */
public interface CoroutineContextElement extends CoroutineContext {

  /**
   * A key of this coroutine context element.
   */
  BitmapPool getKey();
}
