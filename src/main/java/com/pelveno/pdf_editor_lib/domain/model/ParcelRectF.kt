/*
 * The RectF parcel helpers of ModelsKt in the extension form the models call.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF
import android.os.Parcel

internal fun Parcel.writeRectF(rectF: RectF?) = ModelsKt.writeRectF(this, rectF)

internal fun Parcel.readRectF(): RectF? = ModelsKt.readRectF(this)
