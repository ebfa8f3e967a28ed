/*
 * Lets a continuation be resumed at most once and tells the caller whether the result came before
 * or after it suspended. The result field starts as UNDECIDED and after that changes only through
 * compare-and-set. If resumeWith runs first it stores the value, and getOrThrow then returns it
 * directly. If getOrThrow runs first it claims COROUTINE_SUSPENDED, and a later resumeWith swaps
 * that for RESUMED and forwards the value to the delegate. A Failure result is rethrown as its
 * exception.
 */
package coroutines;

import app.coroutine.CoroutineStackFrame;
import core.Failure;
import intrinsics.CoroutineSingletons;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation
    implements Continuation2, CoroutineStackFrame {

  public final Continuation2 delegate;

  /**
   * Holds UNDECIDED, COROUTINE_SUSPENDED, RESUMED or the delivered result; volatile so both sides
   * of the race see each other's writes.
   */
  private volatile Object result;

  public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

  public SafeContinuation(Continuation2 delegate) {
    Object undecidedResult = CoroutineSingletons.UNDECIDED;
    this.delegate = delegate;
    this.result = undecidedResult;
  }
  /**
   * Lets any Throwable, checked ones included, leave getOrThrow without a throws clause, because
   * the cast to T is unchecked.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
    throw (T)exception;
  }
  public final Object getOrThrow() {
    try {
      Object objectOrThrow;
      Object result = this.result;
      boolean suspended = false;
      Object undecided = CoroutineSingletons.UNDECIDED;
      if (result == undecided) {
        while (true) {
          // Winning this swap means no result has arrived yet, so the caller must suspend and
          // resumeWith will deliver the result to the delegate later.
          if (SafeContinuation.RESULT_UPDATER.compareAndSet(this, undecided, CoroutineSingletons.COROUTINE_SUSPENDED)) {
            suspended = true;
            break;
          }
          // If another thread stored a result in the meantime, the loop stops and that result is
          // read instead.
          if (SafeContinuation.RESULT_UPDATER.get(this) != undecided) {
            suspended = false;
            break;
          }
        }
        if (suspended) {
          objectOrThrow = CoroutineSingletons.COROUTINE_SUSPENDED;
        } else {
          objectOrThrow = this.result;
        }
      } else {
        objectOrThrow = result;
      }
      // RESUMED means the delegate already received the value, so the caller is again told to
      // treat the call as suspended.
      if (objectOrThrow == CoroutineSingletons.RESUMED) {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
      }
      if (objectOrThrow instanceof Failure) {
        throw ((Failure) objectOrThrow).exception;
      }
      return objectOrThrow;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public final CoroutineStackFrame getCallerFrame() {
    Continuation2 continuation2 = delegate;
    if (continuation2 instanceof CoroutineStackFrame) {
      return (CoroutineStackFrame)continuation2;
    } else {
      return null;
    }
  }

  @Override
  public final CoroutineContext getContext() {
    return delegate.getContext();
  }

  @Override
  public final void resumeWith(Object result) {
    while (true) { // lock-free loop
      Object cur = this.result; // atomic read
      boolean success = false;
      Object undecided = CoroutineSingletons.UNDECIDED;
      if (cur == undecided) {
        do {
          // The result arrived before getOrThrow, so it is stored here and getOrThrow will return
          // it without suspending.
          if (RESULT_UPDATER.compareAndSet(this, undecided, result)) {
            success = true;
            break;
          }
        } while (RESULT_UPDATER.get(this) == undecided); // will need to continue if CAS failed
        if (success) {
          return;
        }
        continue;
      }
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Any other value means a result was already stored, so a second resume fails.
      if (cur != suspended) {
        throw new IllegalStateException("Already resumed");
      }
      do {
        if (RESULT_UPDATER.compareAndSet(this, suspended, CoroutineSingletons.RESUMED)) {
          success = true;
          break;
        }
      } while (RESULT_UPDATER.get(this) == suspended);
      if (success) {
        // The caller had already suspended, so the result goes straight to the delegate and
        // nothing is stored.
        this.delegate.resumeWith(result);
        return;
      }
    }
  }

  @Override
  public final String toString() {
    return "SafeContinuation for " + this.delegate;
  }
}
