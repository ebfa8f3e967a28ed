/*
 * Declares a callable that takes three Object arguments and returns an Object.
 */
package functions;

import app.coroutines.CallableMember;

public interface Function3 extends CallableMember {

    Object invoke(Object p1, Object p2, Object p3);
}
