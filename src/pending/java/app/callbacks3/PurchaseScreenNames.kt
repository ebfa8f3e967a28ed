/*
 * Names MultiTaskRunnable's purchase-screen kinds read: the plan options of the first purchase
 * screen's binding (monthly, yearly, and the remove-ads one-time plan = lifetime) and the billing
 * service's readiness check, error log and purchase launch.
 */
package app.callbacks3

import android.app.Activity
import android.widget.RadioButton
import app.billing6.GoogleBillingService
import app.databinding.PurchasingBinding

internal val PurchasingBinding.monthlyOption: RadioButton get() = monthlyRB

internal val PurchasingBinding.yearlyOption: RadioButton get() = yearlyRB

internal val PurchasingBinding.removeAdsOption: RadioButton get() = lifetimeRB

internal fun GoogleBillingService.isReadyFor(sku: String): Boolean = canPurchase(sku)

internal fun GoogleBillingService.reportError(message: String) = logError(message)

internal fun GoogleBillingService.buy(activity: Activity, sku: String, type: String) = launchBillingFlow(activity, sku, type)
