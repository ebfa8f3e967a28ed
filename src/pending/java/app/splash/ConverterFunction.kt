/*
 * Maps one untyped argument to a result for many unrelated callback slots: billing and paywall
 * events, type conversions, and building value objects from saved lists. Each branch first casts
 * p1 to the type it needs, so a mismatched or null argument throws rather than being ignored.
 * Branches either return Unit after a side effect or return a new or converted value, which
 * callers must cast themselves. Any kind outside 0–28, negative ones included, falls to the Float
 * branch at the end.
 */
package app.splash

import android.graphics.RectF
import app.paywall6.BillingReady
import billing.ChromeListener
import app.paywall6.PurchaseListener
import app.paywall6.RemoveAdsPurchased
import app.paywall6.SequencedBillingEvent
import com.pelveno.pdf_editor_lib.data.RoomTypeConverters
import com.pelveno.pdf_editor_lib.data.remote.logger.LicenseCache
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import com.revenuecat.purchases.PurchasesError
import app.billing4.BillingEventListener
import app.resources.IapSdk
import kotlin.coroutines.CoroutineContext
import app.billing7.PaywallDisplayMode
import app.billing7.PaywallEvent
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX
import timber.log.Timber

// Shared callback; kind selects which conversion or listener action runs.
internal class ConverterFunction(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        when (this.kind) {
            // Kinds 0–3 only check that the argument is a String and read a constant of the
            // matching splash activity, then return Unit.
            0 -> {
                val text = p1 as String
                val initialState = SplashActivityForDOCX.INITIAL_STATE
                return unit
            }

            1 -> {
                val text = p1 as String
                val initialState = SplashActivityForPDF.INITIAL_STATE
                return unit
            }

            2 -> {
                val text = p1 as String
                val initialState = SplashActivityForPPT.INITIAL_STATE
                return unit
            }

            3 -> {
                val text = p1 as String
                val defaultFlags = SplashActivityForXLSX.DEFAULT_FLAGS
                return unit
            }

            4 -> {
                val key = p1 as String
                return IapSdk.instance.getRewardedPopupConfigByKey(key)
            }

            // Three kinds share one action: each forwards its PaywallEvent with the same fixed
            // listener and standalone display mode.
            5, 6, 7 -> {
                val event = p1 as PaywallEvent
                IapSdk.handleRcOutcome(ChromeListener.MAIN, PaywallDisplayMode.STANDALONE, event)
                return unit
            }

            8 -> {
                val text = p1 as String
                return rn.p_2.f1(text).toString()
            }

            9 -> {
                val text = p1 as String
                // True for any non-empty string: "" gives false, "a" gives true.
                return text.length > 0
            }

            10 -> {
                val error = p1 as PurchasesError
                // Only logs the error message at info level; the failure goes no further.
                val logger = Timber.Forest
                logger.i("Startup CustomerInfo failed: %s", error.message)
                return unit
            }

            11 -> {
                // Kinds 11, 13 and 15 wrap a Long in the matching billing event, and kinds 12, 14
                // and 16 deliver those events to a listener.
                val longValue = p1 as Long
                return BillingReady(longValue)
            }

            12 -> {
                // The listener must also implement BillingEventListener, or the second cast
                // throws; kind 16 needs only PurchaseListener.
                val listener = p1 as PurchaseListener
                (listener as BillingEventListener).onBillingReady()
                return unit
            }

            13 -> {
                val longValue = p1 as Long
                return SequencedBillingEvent(longValue)
            }

            14 -> {
                val listener = p1 as PurchaseListener
                (listener as BillingEventListener).onBillingDisconnected()
                return unit
            }

            15 -> {
                val longValue = p1 as Long
                return RemoveAdsPurchased(longValue)
            }

            16 -> {
                val listener = p1 as PurchaseListener
                listener.onRemoveAdsPurchased()
                return unit
            }

            17 -> {
                // Kinds 17–19 pass the value to a shared converter and return its result.
                return RoomTypeConverters.rectFToCharSequence(p1 as RectF)
            }

            18 -> {
                return RoomTypeConverters.floatArrayToCharSequence(p1 as FloatArray)
            }

            19 -> {
                return LicenseCache.formatByte(p1 as Byte)
            }

            20 -> {
                val element = p1 as CoroutineContext.Element
                // Safe cast: returns null when the element is not an un.v_2.
                return element as? un.v_2
            }

            21 -> {
                return (p1 as v2.b_2) !is v2.s_2
            }

            22 -> {
                val range = p1 as v2.p_2
                // The builder already holds "[", then b, then ", " before c and ')' are passed on;
                // the helper's return value is the result.
                return PdfViewHelpers.appendIntAndChar(
                    StringBuilder("[").append(range.b).append(", "), range.c, ')'
                )
            }

            23 -> {
                // Needs at least four elements, or get throws IndexOutOfBoundsException. Each
                // element that is null or false becomes null; any other goes through the same
                // restore function and is cast to v2.e0_2, in positions 0 to 3.
                val list = p1 as List<*>
                val first = list.get(0)
                @Suppress("UNCHECKED_CAST")
                val restore = v2.c0_2.h.c as Function1<Any?, Any?>
                val firstStyle = if (first == false || first == null) null else restore(first) as v2.e0_2
                val second = list.get(1)
                val secondStyle = if (second == false || second == null) null else restore(second) as v2.e0_2
                val third = list.get(2)
                val thirdStyle = if (third == false || third == null) null else restore(third) as v2.e0_2
                val fourth = list.get(3)

                return v2.k0_2(
                    firstStyle,
                    secondStyle,
                    thirdStyle,
                    (if (fourth == false || fourth == null) null else restore(fourth) as v2.e0_2)
                )
            }

            24 -> {
                val list = p1 as List<*>

                val second = list.get(1)
                @Suppress("UNCHECKED_CAST")
                val restore = v2.c0_2.a.c as Function1<Any?, Any?>

                @Suppress("UNCHECKED_CAST")
                val entries = if (second == false || second == null) null else restore(second) as List<Nothing>?
                val first = list.get(0)
                // The first element must be a non-null String, because a null one reaches the !!
                // below and throws.
                var text: String? = null
                if (first != null) {
                    text = first as String
                }
                return v2.g_2(entries, text!!)
            }

            25 -> {
                // Kinds 25 and 28 pass the Int straight to a constructor, and the last branch does
                // the same with a Float.
                val intValue = p1 as Int
                return h3.l_2(intValue)
            }

            26 -> {
                val list = p1 as List<*>
                // Casting to Number accepts any numeric type, so [1, 2.5] gives 1.0f and 2.5f.
                val floatValue = (list.get(0) as Number).toFloat()
                val floatValue1 = (list.get(1) as Number).toFloat()
                return h3.p_2(floatValue, floatValue1)
            }

            27 -> {
                val list = p1 as List<*>
                val companion = h3.q_2.c
                val first = list.get(0)
                val units = j3.o_2.b
                @Suppress("UNCHECKED_CAST")
                val restore = v2.c0_2.q.b as Function1<Any?, Any?>
                val firstUnit = if (first != null) restore(first) as j3.o_2 else null
                val firstValue = firstUnit!!.a
                val second = list.get(1)
                val secondUnit = if (second != null) restore(second) as j3.o_2 else null
                val secondValue = secondUnit!!.a
                return h3.q_2(firstValue, secondValue)
            }

            28 -> {
                val companion = z2.d0_2.b
                val intValue = p1 as Int
                return z2.d0_2(intValue)
            }

            else -> {
                val floatValue = p1 as Float
                return h3.a_2(floatValue)
            }
        }
    }
}
