/*
 * Lets an object expose the Function it delegates to.
 */
package kotlin.jvm.internal;

import functions.Function;

public interface g_2 {
    Function getFunctionDelegate();
}
