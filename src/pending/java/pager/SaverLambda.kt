/*
 * Serves a Saver's two functions by kind: kind 0 reports whether a value can be saved (true when
 * there is no registry), and any other kind restores a KeyedPagingSource from a saved map.
 */
package pager

import androidx.compose.runtime.saveable.SaveableStateRegistry

class SaverLambda(private val saver: SaveableStateRegistry?, private val kind: Int) : (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(key: Any): Any {
        when (kind) {
            0 -> return if (saver != null) saver.canBeSaved(key) else true
            else -> return KeyedPagingSource(saver, key as Map<String, List<Any?>>)
        }
    }
}
