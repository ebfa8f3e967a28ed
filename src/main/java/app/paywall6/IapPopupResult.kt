/*
 * What a popup reported when it closed: a purchase, a cancelled billing flow, a custom CTA, a
 * missing offer, a selected plan, or one of the watch-ad and dismiss objects beside this file.
 */
package app.paywall6

sealed class IapPopupResult {
    data class IapPopupPurchased(val productId: String) : IapPopupResult()
    data class BillingCancelledKind(val productId: String?) : IapPopupResult()
    data class CustomCtaKind(val slotKey: String) : IapPopupResult()
    data class NoOfferKind(val planId: String) : IapPopupResult()
    data class PlanSelected(val planId: String?) : IapPopupResult()

    /** The exit popup's outcomes (ExitPopupViewModel.launchExitPopup): plate and labels to show. */
    data object ExitPopupSkippedNoBillingData : IapPopupResult()
    data class ShowExitOfferPopup(val plate: Any, val billingLabels: Any, val plateFrequency: Int?) : IapPopupResult()
    data class ShowExitPopup(val plate: Any, val billingLabels: Any, val plateFrequency: Int?) : IapPopupResult()
    data class ExitPopupSuppressed(val reason: String, val detail: String?) : IapPopupResult()

    /** A popup's purchase finished or was cancelled (PurchaseCallback's popup kinds; the product or its info). */
    data class Purchased(val productId: String) : IapPopupResult()
    data class Cancelled(val productId: Any?) : IapPopupResult()
}
