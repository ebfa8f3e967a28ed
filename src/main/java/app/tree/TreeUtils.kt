/*
 * Sequence helpers called from Java, written from their caller (app.office.FontLocator).
 */
package app.tree

object TreeUtils {
    /** source mapped lazily through transformer. */
    @JvmStatic
    fun <T, R> mapLazy(source: Sequence<T>, transformer: (T) -> R): TreeSequence<T, R> = TreeSequence(source, transformer)
}
