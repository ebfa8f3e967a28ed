/*
 * Declares a callable that takes two Object arguments and returns an Object.
 */
package functions;

import app.coroutines.CallableMember;

public interface Function2 extends CallableMember {

    public abstract Object invoke(Object p1, Object p2);
}
