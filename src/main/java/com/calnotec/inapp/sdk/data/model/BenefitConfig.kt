/*
 * Immutable benefit entry with three optional strings that default to null, each tied to a JSON
 * key.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BenefitConfig constructor(
    @SerializedName("title") val title: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
)
