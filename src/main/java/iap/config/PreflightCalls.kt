/*
 * The config preflight as the remote-config fetcher calls it: PlanIdValidator.check with named
 * arguments, and the catalog lookup it checks against.
 */
package iap.config

import app.iap.PlanIdValidator
import app.iap.SubscriptionLookup
import app.paywall6.ConfigHealthReport
import com.calnotec.inapp.sdk.data.model.ConfigModel

internal object PreflightCalls {
    fun check(model: ConfigModel, lookup: SubscriptionLookup): ConfigHealthReport =
        PlanIdValidator.INSTANCE.check(model, lookup)

    /** The cached-catalog lookup (app.iap.DefaultSubscriptionLookup). */
    val DefaultSubscriptionLookup: SubscriptionLookup get() = app.iap.DefaultSubscriptionLookup.INSTANCE
}
