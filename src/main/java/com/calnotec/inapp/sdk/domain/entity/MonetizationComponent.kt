/*
 * Monetization UI components, here only a floating view with priority, layout variant and
 * duration.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

@Keep
sealed class MonetizationComponent {
    data class FloatingView(
        val priority: Int,
        val layoutVariant: Int,
        val durationMs: Long = 0L
    ) : MonetizationComponent()
}
