/*
 * Member function that can also be called as a zero-argument function.
 */
package reflect;

import functions.Function0;

public interface FunctionGetter extends MemberFunction, Function0 {
}
