/*
 * The link fields the viewer reads from a loaded annotation: a stored link annotation carries its
 * URL and its box; it has no in-document destination (-1).
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import annotation.model.AnnotPayload
import annotations.AnnotationWithLinkRelationalModel2

internal val AnnotPayload.uri: String
    get() = (this as? AnnotationWithLinkRelationalModel2)?.link?.url.orEmpty()

internal val AnnotPayload.destinationPage: Int
    get() = -1

/** The box as left, top, right, bottom (an empty box when the annotation has none). */
internal val AnnotPayload.rect: FloatArray
    get() = rectF?.let { floatArrayOf(it.left, it.top, it.right, it.bottom) } ?: FloatArray(4)
