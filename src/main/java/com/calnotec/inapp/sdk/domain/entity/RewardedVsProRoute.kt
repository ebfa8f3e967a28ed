/*
 * Sealed base type with no members of its own.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

@Keep
sealed class RewardedVsProRoute
