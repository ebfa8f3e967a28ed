/*
 * A LinkedHashMap (typed by its user, e.g. TypedLruCache<Int, Bitmap>) whose kind fixes the accepted key and value types. Kinds 0 to 2 use Int keys,
 * and any other kind uses TileKey keys. Values are DisplayList for kind 0, Bitmap for kinds 1 and
 * 2, and PlacedBitmap otherwise. Lookups and removals check types first, so a key or value of the
 * wrong type gives null, false or the default instead of reaching the map.
 */
package app.office

import android.graphics.Bitmap
import pdf.annotation.PlacedBitmap
import pdf.annotation.TileKey
import java.util.LinkedHashMap

class TypedLruCache<K : Any, V : Any>(
    accessOrder: Boolean,
    initialCapacity: Int,
    loadFactor: Float,
    val kind : Int
) : LinkedHashMap<K, V>(initialCapacity, loadFactor, accessOrder) {
    override fun containsKey(key: K): Boolean {
        return when (this.kind) {
            0, 1, 2 -> key is Int && super.containsKey(key)
            else -> key is TileKey && super.containsKey(key)
        }
    }

    override fun containsValue(value: V): Boolean {
        return when (this.kind) {
            0 -> value is DisplayList && super.containsValue(value)
            1, 2 -> value is Bitmap && super.containsValue(value)
            else -> value is PlacedBitmap && super.containsValue(value)
        }
    }

    override fun get(key: K): V? {
        return when (this.kind) {
            0, 1, 2 -> if (key is Int) super.get(key) else null
            else -> if (key is TileKey) super.get(key) else null
        }
    }

    override fun getOrDefault(key: K, defaultValue: V): V {
        return when (this.kind) {
            0, 1, 2 -> if (key is Int) super.getOrDefault(key, defaultValue) else defaultValue
            else -> if (key is TileKey) super.getOrDefault(key, defaultValue) else defaultValue
        }
    }

    override fun remove(key: K): V? {
        return when (this.kind) {
            0, 1, 2 -> if (key is Int) super.remove(key) else null
            else -> if (key is TileKey) super.remove(key) else null
        }
    }

    override fun remove(key: K, value: V): Boolean {
        return when (this.kind) {
            0 -> key is Int && value is DisplayList && super.remove(key, value)
            1, 2 -> key is Int && value is Bitmap && super.remove(key, value)
            else -> key is TileKey && value is PlacedBitmap && super.remove(key, value)
        }
    }

    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return when (this.kind) {
            // Called after each insertion: once a kind 0 map holds 9 entries, the eldest is
            // dropped, so it keeps at most 8. Other kinds use LinkedHashMap's default, which never
            // evicts.
            0 -> super.size > 8
            else -> super.removeEldestEntry(eldest)
        }
    }
}
