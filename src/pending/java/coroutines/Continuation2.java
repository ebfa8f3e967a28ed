package coroutines;

/**
 * The result passed to resumeWith may be a plain value or a Failure, which SafeContinuation
 * rethrows.
 */
public interface Continuation2 {
  /**
   * The context of the coroutine that corresponds to this continuation.
   */
  CoroutineContext getContext();

  /**
   * Resumes the execution of the corresponding coroutine with the given result.
   */
  void resumeWith(Object p1);
}
