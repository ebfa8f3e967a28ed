/*
 * Declares a nine-argument call typed as six Integers, then a Float, an Object and a Number.
 */
package functions;

import app.coroutines.CallableMember;

public interface Function9 extends CallableMember {

    public abstract Object call(Integer p1, Integer p2, Integer p3,
            Integer p4, Integer p5, Integer p6, Float p7, Object p8, Number p9);
}
