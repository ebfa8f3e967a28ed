/*
 * Declares a callable that takes six Object arguments and returns an Object.
 */
package functions;

import app.coroutines.CallableMember;

public interface Function6 extends CallableMember {

    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6);
}
