package coroutines;

/**
 * Coroutine context element that intercepts coroutine continuations.
 */
public interface ContinuationInterceptor extends CoroutineContextElement {

  /**
   * Interface fields are implicitly public, static and final, whatever modifiers are written.
   */
  public static final int DEFAULT_INT = 0;

  /**
   * Returns a continuation that wraps the given continuation.
   */
  public abstract Continuation2 interceptContinuation(Continuation2 p1);

  /**
   * Releases a continuation that was returned by interceptContinuation.
   */
  public void releaseInterceptedContinuation(Continuation2 p1);
}
