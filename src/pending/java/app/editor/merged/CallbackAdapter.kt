/*
 * Adapts one callback value for a downstream function. The resultCode, fixed at construction,
 * decides how the untyped argument is cast and converted. Most branches cast the value, may wrap
 * it in a paywall or SDK result type, pass it on and return Unit. Codes 3, 5 and 6 return what
 * they compute instead. A value of the wrong type for the chosen code, or null where a non-null
 * type is expected, makes the cast throw.
 */
package app.editor.merged

import app.billing3.runOnMainLooper
import app.billing7.InvalidNotification
import app.billing7.NoOp
import app.billing7.PaywallClosedEvent
import app.billing7.PaywallEvent
import app.billing7.PurchaseFailed
import app.billing7.SkippedByFrequency
import app.compose.InputReceived
import app.paywall6.ActivityUnavailableReason
import app.paywall6.PaywallResult3
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.PurchasesError
import office.viewer.OfficeSheetFindResult
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import r1.EventInput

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
            3->{
                // This is the only branch that returns the downstream result rather than Unit.
                // j1.m.d is updated while holding the lock on j1.m.c, so concurrent callers cannot
                // interleave that read-modify-write.
                val l = pageViewRect as j1.k_2
                val snapshot = channelDispatcher(l) as j1.f_2
                synchronized(j1.m.c) {
                    j1.m.d = j1.m.d.f(snapshot.g())
                }
                return snapshot
            }
            4->{
                channelDispatcher(com.bumptech.glide.d_2.N(pageViewRect as OfficeSheetFindResult))
                return Unit
            }
            5->{
                // Codes 5 and 6 give the flag and the dispatcher to the view model's notifySuccess
                // and return whatever it returns.
                return AllStorageFilesVM.notifySuccess(channelDispatcher, pageViewRect as Boolean)
            }
            6->{
                return HomeVM.notifySuccess(channelDispatcher, pageViewRect as Boolean)
            }
            7->{
                // Only the purchases error's message is kept. It becomes a new Exception, wrapped
                // as an offerings-fetch failure inside an unavailable ownership.
                val rawResult = pageViewRect as PurchasesError
                channelDispatcher(
                    PaywallOwnership.Unavailable(
                        RevenueCatSdkError.OfferingsFetchFailed(
                            Exception(rawResult.message)
                        )
                    ))

                return Unit
            }
            8->{
                // This is the same conversion as code 7.
                val v = pageViewRect as PurchasesError
                channelDispatcher(
                    PaywallOwnership.Unavailable(
                        RevenueCatSdkError.OfferingsFetchFailed(
                            Exception(
                                v.message
                            )
                        )
                    ))
                return Unit
            }
            9->{
                // The input is only type-checked; the downstream function always receives the same
                // InputReceived object.
                val input = pageViewRect as EventInput
                channelDispatcher(InputReceived)
                return Unit
            }
            10->{
                // This when has no else, so it must cover every PaywallOutcome subtype. For
                // example, Purchased for product p arrives as PaywallClosedEvent(p), and a
                // dismissal arrives as the shared NoOp.
                val result :PaywallEvent = when (val raw = pageViewRect as PaywallOutcome) {
                    is PaywallOutcome.Purchased -> PaywallClosedEvent(raw.productId)
                    is PaywallOutcome.Restored -> PurchaseFailed(raw.productId)
                    is PaywallOutcome.AlreadyOwned -> InvalidNotification(raw.productId,raw.entitlementId)
                    is PaywallOutcome.SkippedByFrequency -> SkippedByFrequency(raw.display)
                    is PaywallOutcome.Dismissed -> NoOp
                }
                channelDispatcher(result)
                return Unit
            }
            11->{
                val a3 = pageViewRect as ActivityUnavailableReason
                // The reason is wrapped as PaywallResult3.NotShown before it is forwarded.
                channelDispatcher(PaywallResult3.NotShown(a3))
                return Unit
            }
            else->{
                // Every code not matched above ends here, not only 12. The forward goes through
                // runOnMainLooper instead of running directly on the caller's thread, while invoke
                // itself returns Unit.
                val hasPermission = pageViewRect as Boolean
                runOnMainLooper { channelDispatcher(hasPermission) }
                return Unit
            }
        }
    }
}
