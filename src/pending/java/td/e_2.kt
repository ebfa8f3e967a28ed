/*
 * Holds, in the shared instance b, a two-argument function object that builds a new i_2 from an id
 * and a previous value, always passing 0 as the third argument.
 */
package td

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to h_2's createSegment.
class e_2 : FunctionReferenceImpl(
    2,
    h_2::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1
), (Long, i_2?) -> i_2 {

    override fun invoke(id: Long, prev: i_2?): i_2 = i_2(id, prev, 0)

    companion object {
        @JvmField
        val b = e_2()
    }
}
