/*
 * Callback that sets the shared boolean flag to true when invoked.
 */
package app.paywall.flow

import kotlin.jvm.internal.Ref

class FlagSetAction(private val flag: Ref.BooleanRef, private val kind: Int) : () -> Unit {
    override fun invoke() { flag.element = true }
}
