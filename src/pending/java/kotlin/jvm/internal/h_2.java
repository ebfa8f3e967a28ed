/*
 * A Function that reports its arity, the count a_2 stores and returns.
 */
package kotlin.jvm.internal;

import functions.Function;

public interface h_2 extends Function {
    int getArity();
}
