/*
 * Holds the given a_2 value, cast once at construction to n.
 */
package app.function

import kotlin.jvm.functions.Function0 as a_2
import kotlin.jvm.internal.n

class FunctionHolder(function: a_2<Any?>) {
    val function: n = function as n
}
