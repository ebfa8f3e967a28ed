/*
 * Typed feature flag identified by a string key, with a default value of its type.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

@Keep
sealed class FeatureFlag<out T>(val key: String, val default: T)
