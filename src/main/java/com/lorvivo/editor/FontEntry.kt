/*
 * Immutable picker entry pairing a font choice's source with its preview typeface.
 */
package com.lorvivo.editor

import android.graphics.Typeface

data class FontEntry(
    val id          : String,
    val displayName : String,
    val source      : FontSource,
    val preview     : Typeface,
)
