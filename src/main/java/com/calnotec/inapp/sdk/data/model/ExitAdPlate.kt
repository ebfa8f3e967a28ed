/*
 * The ad plate of the exit-intent popup: how often the exit ad may show.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExitAdPlate(
    @field:SerializedName("frequency") val frequency: Int? = null,
)
