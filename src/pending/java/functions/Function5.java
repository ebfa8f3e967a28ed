/*
 * Declares a callable that takes five Object arguments and returns an Object.
 */
package functions;

import app.coroutines.CallableMember;

public interface Function5 extends CallableMember {

    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5);
}
