/*
 * Saves a KeyedPagingSource as its map, returning null for an empty map so Compose stores nothing
 * for it.
 */
package pager

import androidx.compose.runtime.saveable.SaverScope

object SaveMapLambda : (SaverScope, KeyedPagingSource) -> Map<String, List<Any?>>? {
    override fun invoke(saverScope: SaverScope, value: KeyedPagingSource): Map<String, List<Any?>>? {
        val saved = value.save()
        if (saved.isEmpty()) {
            return null
        }
        return saved
    }
}
