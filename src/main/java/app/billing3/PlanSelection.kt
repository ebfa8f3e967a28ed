/*
 * Pairs a plan id entry with its subscription info, plan kind and billing period. The period is
 * nullable, so consumers must handle a selection without one.
 */
package app.billing3

import app.iap.PlanKind
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

public data class PlanSelection(
    val entry: PlanIdEntry,
    val info: SubscriptionInfo,
    val kind: PlanKind,
    val period: BillingPeriod?,
)
