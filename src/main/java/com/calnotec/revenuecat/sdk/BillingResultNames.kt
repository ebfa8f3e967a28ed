package com.calnotec.revenuecat.sdk

import billing.BillingFlowResult

/** The purchase time of a finished flow, as the purchase callback (RevenueCatLambda kind 2) reads it. */
internal val BillingFlowResult.purchaseTime: Long get() = purchaseTimeMillis
