/*
 * Decides for each cached key whether it falls outside the wanted index and page range. When it
 * does, the key is also removed from loader.queued.
 */
package office.viewer

class CacheEvictPredicate : Function1<Long, Boolean> {
        val index: Int
        val minPage: Int
        val maxPage: Int
        val loader: PageBitmapCache
        override fun invoke(key: Long): Boolean {
            // Negative keys are never evicted. A non-negative key is evicted when its low 32 bits
            // differ from index or c_2.O gives a value outside minPage..maxPage. For example, low
            // bits 2 with index 3 are evicted.
            val isPage = key >= 0L
            var evict = false
            if (isPage) {
                // Same key layout as the render queue: second index in bits 24-39 for negative keys, low 32 bits otherwise
                var bits: Long = key
                val mask: Long
                if (bits < 0L) {
                    bits = bits ushr 24
                    mask = 65535L
                } else {
                    mask = 4294967295L
                }
                evict = (bits and mask).toInt() != index || com.bumptech.glide.c_2.O(key) < minPage || com.bumptech.glide.c_2.O(key) > maxPage
            }
            if (evict) {
                // The key is removed from queued under the same lock the render worker uses.
                synchronized(loader.queued) { loader.queued.remove(key) }
            }
            return evict
        }

        constructor(index: Int, minPage: Int, maxPage: Int, loader: PageBitmapCache) {
            this.index = index
            this.minPage = minPage
            this.maxPage = maxPage
            this.loader = loader
        }
    }
