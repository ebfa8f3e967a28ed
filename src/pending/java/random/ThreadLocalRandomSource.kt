/*
 * Delegates each call to ThreadLocalRandom.current() at call time, so every thread uses its own
 * generator; ranges include from and exclude until.
 */
package random

import app.random.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** [PlatformRandom] backed by the calling thread's [ThreadLocalRandom]. */
internal class ThreadLocalRandomSource : PlatformRandom() {
    override fun nextIntRange(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLongRange(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    override val random: Random get() = ThreadLocalRandom.current()
}
