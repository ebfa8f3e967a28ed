package td

import kotlin.jvm.internal.Lambda

class b_2(
    @JvmField val f: d_2,
    @JvmField val g: c_2,
    @JvmField val e: Int
) : Lambda<Unit>(1), (Throwable?) -> Unit {

    // Called with a Throwable; e picks which of the two variants runs.
    override fun invoke(cause: Throwable?) {
        when (e) {
            // With e equal to 0 only f.e runs; any other value first stores g.b into d_2.h for f.
            0 -> f.e(g.b)
            else -> {
                d_2.h.set(f, g.b)
                f.e(g.b)
            }
        }
    }
}
