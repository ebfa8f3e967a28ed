/*
 * Packs many unrelated zero-argument callbacks into one class: each instance carries a target
 * object and an integer kind. invoke picks the branch for that kind, casts target to the type that
 * branch expects and acts on it. Most branches run a side effect such as dismissing a fragment,
 * setting a flag or logging, and return Unit. Others return a value built from target, such as a
 * compiled statement, an opened driver connection, an iterator or a Room DAO. Kind and target must
 * be paired correctly when an instance is made, because the cast only happens at invoke time.
 * Kinds 4, 7, 10, 11, 13, 14 and 19-23 are not kept: no caller builds them, and they reached library
 * internals (Room's statement, SavedState's Recreator, the Recomposer) or another app version; the
 * first-commit class stands whole in app.compose.merged (pending).
 */
package app.compose

import android.view.ViewParent
import androidx.fragment.app.DialogFragment
import app.base.BaseBottomSheetFragment
import app.paywall5.VariantFreeTrialFragment
import app.logging.Logger
import app.paywall6.OverlayState
import dialog.ExitOfferBottomSheet
import dialog.ExitOfferDialog
import app.paywall4.PaywallFragment2
import app.paywall4.TrialValuePropFragment
import java.util.UUID

/** Zero-argument callbacks sharing one class; [kind] selects the body that runs for [target]. */
class DispatchingThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * A target whose runtime type doesn't match its kind throws ClassCastException here rather
     * than at construction; kinds outside 0..23 fall through to the else branch and return a
     * random UUID string.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as ZenmeTecPaywallFragment).dismiss()
            Unit
        }
        1 -> {
            // The %.10s format keeps only the first ten characters of the token, so token
            // abcdefghijkl is logged as abcdefghij followed by an ellipsis.
            Logger.tree.log("[Billing] pending ack retry completed for token=%.10s\u2026", target as String)
            Unit
        }
        2 -> {
            (target as ExitOfferBottomSheet).dismissAllowingStateLoss()
            Unit
        }
        3 -> {
            (target as ExitOfferDialog).dismissAllowingStateLoss()
            Unit
        }
        5 -> {
            (target as PaywallFragment2).animatePlans = true
            Unit
        }
        6 -> {
            (target as TrialValuePropFragment).planListReady = true
            Unit
        }
        8 -> target as ViewParent
        9 -> {
            (target as app.legal.PaywallFragment).plansAnimated = true
            Unit
        }
        12 -> {
            (target as VariantFreeTrialFragment).animateSelection = true
            Unit
        }
        15 -> target as OverlayState
        16 -> {
            (target as BaseBottomSheetFragment).dismissAllowingStateLoss()
            Unit
        }
        17 -> {
            (target as DialogFragment).dismissAllowingStateLoss()
            Unit
        }
        18 -> {
            @Suppress("UNCHECKED_CAST")
            (target as Array<Any?>).iterator()
        }
        else -> UUID.randomUUID().toString()
    }
}
