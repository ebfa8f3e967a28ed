/*
 * kotlin.sequences' operators under the short names the R8 output calls them by
 * (LazyDependencyProvider's font-file listing): R filter, S flatMap, U map, W toList.
 */
package qn

@Suppress("UNCHECKED_CAST")
object k_2 {
    @JvmStatic
    fun R(sequence: Sequence<Any?>, predicate: (Any?) -> Any?): Sequence<Any?> = sequence.filter { predicate(it) as Boolean }

    @JvmStatic
    fun S(sequence: Sequence<Any?>, transform: (Any?) -> Any?): Sequence<Any?> = sequence.flatMap { transform(it) as Sequence<Any?> }

    @JvmStatic
    fun U(sequence: Sequence<Any?>, transform: (Any?) -> Any?): Sequence<Any?> = sequence.map(transform)

    @JvmStatic
    fun W(sequence: Sequence<Any?>): List<Any?> = sequence.toList()
}
