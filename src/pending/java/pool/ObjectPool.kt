/*
 * Keeps up to maxPoolSize released instances in a fixed array and hands them back last-in,
 * first-out. Release writes at index count and increments it; acquire decrements count and clears
 * that slot, so only slots below count hold pooled items. Mode 0 stores without checking for
 * duplicates, while any other mode first scans for the same reference and throws if found.
 */
package pool

import pools.InstancePool

open class ObjectPool<T : Any>(maxPoolSize: Int, val synchronizedMode: Int) : InstancePool<T?> {
    val items: Array<T?>
    var count = 0

    init {
        when (synchronizedMode) {
            1 -> {
                // Both branches build the same array; a size of zero or less throws
                // IllegalArgumentException.
                require(maxPoolSize > 0) { "The max pool size must be > 0" }
                @Suppress("UNCHECKED_CAST")
                items = arrayOfNulls<Any>(maxPoolSize) as Array<T?>
            }
            else -> {
                require(maxPoolSize > 0) { "The max pool size must be > 0" }
                @Suppress("UNCHECKED_CAST")
                items = arrayOfNulls<Any>(maxPoolSize) as Array<T?>
            }
        }
    }

    override fun release(instance: T?): Boolean {
        val b = items
        return when (synchronizedMode) {
            0 -> {
                // When full, the instance is dropped and false returned: with size 2 and count 2,
                // a third release fails.
                if (count < b.size) {
                    b[count] = instance
                    count++
                    true
                } else {
                    false
                }
            }
            else -> {
                var i = 0
                var item = false
                // Identity comparison over the first count slots, so each checked release costs a
                // linear scan.
                while (i < count) {
                    if (b[i] === instance) { item = true }
                    i++
                }
                check(!item) { "Already in the pool!" }
                if (count < b.size) {
                    b[count] = instance
                    count++
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun acquire(): T? {
        val b = items
        return when (synchronizedMode) {
            0 -> {
                if (count > 0) {
                    val last = count - 1
                    val instance = b[last]
                    // Nulling the slot drops the pool's reference to the object just handed out.
                    b[last] = null
                    count--
                    instance
                } else {
                    // An empty pool returns null rather than creating an instance.
                    null
                }
            }
            else -> {
                if (count > 0) {
                    count--
                    val instance = b[count]
                    b[count] = null
                    instance
                } else {
                    null
                }
            }
        }
    }
}
