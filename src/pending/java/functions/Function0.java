/*
 * Declares a callable that takes no arguments and returns an Object result.
 */
package functions;

import app.coroutines.CallableMember;

public interface Function0 extends CallableMember {

    public abstract Object invoke();
}
