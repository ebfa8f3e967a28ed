/*
 * Declares a callable that takes one Object argument and returns an Object.
 */
package functions;

import app.coroutines.CallableMember;

public interface Function1 extends CallableMember {

    public abstract Object invoke(Object p1);
}
