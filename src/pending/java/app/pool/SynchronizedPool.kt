/*
 * Wraps the inherited pool so that release and acquire each run while holding a private lock,
 * letting several threads share one pool.
 */
package app.pool

import pool.ObjectPool

internal class SynchronizedPool constructor(maxSize: Int) : ObjectPool(maxSize, 1) {

    private val lock = Any()

  override fun release(instance: Any): Boolean {
        synchronized(lock) { return super.release(instance) }
    }

  override fun acquire(): Any? {
        synchronized(lock) { return super.acquire() }
    }
}
