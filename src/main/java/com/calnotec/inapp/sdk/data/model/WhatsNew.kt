/*
 * The "what's new" notes of an app update: a title and its lines.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

@Keep
data class WhatsNew(
    val title: String? = null,
    val items: List<String> = emptyList(),
)
