/*
 * Runs BoundedPool's release and acquire under one private lock so their scans and size updates
 * cannot interleave.
 */
package pool

/**
 * A synchronized (thread-safe) pool implementation.
 */
class SynchronizedPool<T : Any>(maxPoolSize: Int) : BoundedPool<T>(maxPoolSize) {

    private val lock = Any()

    override fun release(instance: T): Boolean {
        return synchronized(lock) {
            super.release(instance)
        }
    }

    override fun acquire(): T? {
        return synchronized(lock) {
            super.acquire()
        }
    }

}
