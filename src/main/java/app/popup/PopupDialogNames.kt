/*
 * The purchase popups under the names app.callbacks2.PurchaseCallback casts its targets to: the
 * plan / product / subscription popups are popup.BasePopupDialog's screens (the callback uses only
 * its onAfterPurchaseSuccess, emitPopupUiResult and dismissal), the full-screen discount banner is
 * popup.DiscountFullscreenBannerDialog.
 */
package app.popup

typealias SubscriptionPopupDialog = popup.BasePopupDialog

typealias PlanPopupDialog = popup.BasePopupDialog

typealias ProductPopupDialog = popup.BasePopupDialog

typealias DiscountFSBannerDialog = popup.DiscountFullscreenBannerDialog
