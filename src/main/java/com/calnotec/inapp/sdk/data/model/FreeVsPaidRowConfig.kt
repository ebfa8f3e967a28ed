/*
 * One row of the free-versus-paid comparison: title, description, whether the free tier has it,
 * and an optional icon (URL or drawable).
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class FreeVsPaidRowConfig @JvmOverloads constructor(
    @field:JsonKey("title") val title: String? = null,
    @field:JsonKey("desc") val desc: String? = null,
    @field:JsonKey("is_free") val isFree: Boolean = false,
    @field:JsonKey("icon_url") val iconUrl: String? = null,
    @field:JsonKey("icon_res") val iconRes: Int = 0,
)
