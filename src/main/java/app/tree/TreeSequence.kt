/*
 * A lazily mapped sequence: each item of source goes through transformer when iterated. Written
 * from its caller (app.office.FontLocator reads source and transformer directly).
 */
package app.tree

class TreeSequence<T, R>(@JvmField val source: Sequence<T>, @JvmField val transformer: (T) -> R) : Sequence<R> {
    override fun iterator(): Iterator<R> = source.map(transformer).iterator()
}
