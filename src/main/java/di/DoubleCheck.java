/*
 * Caches the first value from a Factory so that later calls to get return that same object. of
 * wraps the factory and sets both volatile fields. get reads instance without a lock on the fast
 * path. It takes the monitor only while instance still holds the UNINITIALIZED sentinel. After a
 * successful call it drops the factory reference, so the factory is never consulted again.
 */
package di;

@SuppressWarnings("unchecked")
public final class DoubleCheck<T> implements Provider2<T> {
  /**
   * A private sentinel, distinct from every other value, marks "not yet computed". A null returned
   * by the delegate is therefore cached like any other result.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Factory<T> delegate;
  public volatile Object instance;

  public static <T> Provider2<T> of(Factory<T> delegate) {
    // A delegate that is already a DoubleCheck is returned as is, so it is never wrapped a second
    // time.
    if ((Object) delegate instanceof DoubleCheck) return delegate;
    DoubleCheck<T> doubleCheck = new DoubleCheck<T>();
    // The sentinel is stored before the delegate, so get sees UNINITIALIZED and asks the delegate.
    doubleCheck.instance = UNINITIALIZED;
    doubleCheck.delegate = delegate;
    return doubleCheck;
  }

  // Double-checked locking: the delegate is asked for its value at most once.
  @Override
  public T get() {
    // Reading the volatile field once into a local lets the common path finish without locking.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // A second read under the lock is needed because another thread may have stored a result
        // while this one waited.
        result = instance;
        if (result == UNINITIALIZED) {
          // This runs while the monitor is held. The monitor is reentrant, so if the delegate
          // calls back into this get on the same thread, that inner call can store its own result
          // first.
          result = delegate.get();
          Object currentInstance = instance;
          // An inner recursive call may have stored a result. If it did and it is a different
          // object, the code throws rather than replace it. The same object is accepted.
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentInstance
                            + " & "
                            + result
                            + ". This is likely due to a circular dependency.");
          }
          // If delegate.get threw, the code never reaches this line. instance stays UNINITIALIZED
          // and the delegate is kept, so the next call tries again.
          instance = result;
          // Clearing the delegate releases the factory. Once instance holds a real value, the
          // delegate is never read again.
          delegate = null;
        }
      }
    }
    return (T) result;
  }

}
