/*
 * Keeps up to maxPoolSize reusable instances in a fixed array used as a stack: release pushes on
 * top and acquire pops the newest. Nothing locks here; SynchronizedPool adds a lock.
 */
package pool

/**
 * Minimal fixed-capacity object pool backed by a plain array.
 */
open class BoundedPool<T : Any>(maxPoolSize: Int = 256) : Pool<T> {

    private val elements: Array<Any?>
    private var size: Int = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        this.elements = arrayOfNulls(maxPoolSize)
    }

    override fun release(instance: T): Boolean {
        val s = size
        val arr = elements
        // Identity scan of the held slots: releasing the same object twice throws, while an equal
        // but distinct copy is accepted. Example: with max 2, release a, then b, then c returns
        // false.
        for (i in 0 until s) {
            if (arr[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }

        if (s < arr.size) {
            arr[s] = instance
            size = s + 1
            return true
        }

        return false
    }

    override fun acquire(): T? {
        if (size > 0) {
            val i = size - 1
            @Suppress("UNCHECKED_CAST")
            val instance = elements[i] as T
            // Clearing the slot drops the pool's reference.
            elements[i] = null
            size = i
            return instance
        }
        return null
    }

    /** Adds [instance] without the duplicate check; drops it when the pool is full. */
    fun pushUnchecked(instance: T) {
        val s = size
        val arr = elements
        if (s < arr.size) {
            arr[s] = instance
            size = s + 1
        }
    }

}
