/*
 * Holds app update details, with iapType defaulting to -1 when absent.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

@Keep
data class AppUpdateModel(
    val versionName: String? = null,
    val iapType: Int? = -1,
    val whatsNew: WhatsNew? = null,
)
