/*
 * Adapts one callback value for a downstream function. The resultCode, fixed at construction,
 * decides how the untyped argument is cast and converted: codes 0 to 2 pass a String, Int or
 * Boolean on, code 10 turns a PaywallOutcome into a PaywallEvent, and any other code forwards a
 * Boolean on the main looper. (The R8-merged first-commit class also served Compose snapshot
 * internals, the native office viewer's sheet search, the file view models and other paywall
 * results, kinds no caller builds; that class stands whole in app.editor.merged, pending.)
 */
package app.editor

import app.billing3.runOnMainLooper
import app.billing7.AlreadyOwnedOutcome
import app.billing7.NoOp
import app.billing7.PaywallClosedEvent
import app.billing7.PaywallEvent
import app.billing7.PurchaseFailed
import app.billing7.SkippedByFrequency
import com.calnotec.revenuecat.sdk.api.PaywallOutcome

/**
 * Forwards a single value to [channelDispatcher], adapting it according to [resultCode].
 */
internal class CallbackAdapter(
    private val resultCode:Int,
    private val channelDispatcher: Function1<Any?,Any?>
) : Function1<Any?, Any?> {

    override fun invoke(pageViewRect: Any?): Any? {
        when(resultCode){
            0->{
                // Codes 0 to 2 only check the type before passing the value on unchanged.
                channelDispatcher(pageViewRect as String)
                return Unit
            }
            1->{
                val statusCount = pageViewRect as Int
                channelDispatcher(statusCount)
                return Unit
            }
            2->{
                val hint = pageViewRect as Boolean
                channelDispatcher(hint)
                return Unit
            }
            10->{
                // This when has no else, so it must cover every PaywallOutcome subtype. For
                // example, Purchased for product p arrives as PaywallClosedEvent(p), and a
                // dismissal arrives as the shared NoOp.
                val result :PaywallEvent = when (val raw = pageViewRect as PaywallOutcome) {
                    is PaywallOutcome.Purchased -> PaywallClosedEvent(raw.productId)
                    is PaywallOutcome.Restored -> PurchaseFailed(raw.productId)
                    is PaywallOutcome.AlreadyOwned -> AlreadyOwnedOutcome(raw.productId,raw.entitlementId)
                    is PaywallOutcome.SkippedByFrequency -> SkippedByFrequency(raw.display)
                    is PaywallOutcome.Dismissed -> NoOp.Instance
                }
                channelDispatcher(result)
                return Unit
            }
            else->{
                // Every code not matched above ends here. The forward goes through
                // runOnMainLooper instead of running directly on the caller's thread, while invoke
                // itself returns Unit.
                val hasPermission = pageViewRect as Boolean
                runOnMainLooper { channelDispatcher(hasPermission) }
                return Unit
            }
        }
    }
}
