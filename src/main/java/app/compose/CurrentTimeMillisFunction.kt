/*
 * Callable function reference to System.currentTimeMillis, so code that takes a () -> Long clock
 * can be given the system wall clock; invoke just returns the current milliseconds.
 */
package app.compose

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [System.currentTimeMillis]. */
class CurrentTimeMillisFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Long = System.currentTimeMillis()

    companion object {
        @JvmField
        val INSTANCE = CurrentTimeMillisFunction(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
