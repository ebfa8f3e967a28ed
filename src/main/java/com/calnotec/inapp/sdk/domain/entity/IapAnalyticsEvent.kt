/*
 * Closed hierarchy of analytics events, each exposing its own event name.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

@Keep
sealed class IapAnalyticsEvent {
    abstract val name: String
}
