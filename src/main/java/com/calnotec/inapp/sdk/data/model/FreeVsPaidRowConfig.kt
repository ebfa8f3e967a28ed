/*
 * One row of the free-versus-paid comparison: title, description, whether the free tier has it,
 * and an optional icon (URL or drawable).
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FreeVsPaidRowConfig @JvmOverloads constructor(
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("desc") val desc: String? = null,
    @field:SerializedName("is_free") val isFree: Boolean = false,
    @field:SerializedName("icon_url") val iconUrl: String? = null,
    @field:SerializedName("icon_res") val iconRes: Int = 0,
)
