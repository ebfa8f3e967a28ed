/*
 * Exposes CacheConstants.DESTROY_DELAY_MS through a getter that reads it on every access.
 */
package app.misc

class DestroyDelayConfig private constructor() {
    val DESTROY_DELAY_MS: Long get() = CacheConstants.DESTROY_DELAY_MS

}
