/*
 * A sequence operator under its R8 name (LazyDependencyProvider's font-file listing): kind 2 is
 * the upstream sequence sorted with the comparator.
 */
package fn

@Suppress("UNCHECKED_CAST")
class i_2(private val kind: Int, private val upstream: Sequence<Any?>, private val comparator: Comparator<*>) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = upstream.sortedWith(comparator as Comparator<Any?>).iterator()
}
