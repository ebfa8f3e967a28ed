/*
 * Immutable benefit entry with three optional strings that default to null, each tied to a JSON
 * key.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class BenefitConfig constructor(
    @JsonKey("title") val title: String? = null,
    @JsonKey("desc") val desc: String? = null,
    @JsonKey("icon_url") val iconUrl: String? = null,
)
