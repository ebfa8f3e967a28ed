/*
 * Runs one named step of the RevenueCat setup and logs how long it took.
 */
package trace

import timber.log.Timber

inline fun <T> traceStep(name: String, block: () -> T): T {
    val start = System.nanoTime()
    try {
        return block()
    } finally {
        Timber.tag("RcTrace").d("%s took %d ms", name, (System.nanoTime() - start) / 1_000_000)
    }
}
