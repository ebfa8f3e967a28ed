/*
 * Immutable snapshot of which annotation tool modes are on, with liveAnnotationType giving the
 * live annotation's kind or null.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType

data class ToolModeState(
    val isPenMode: Boolean,
    val isLineMode: Boolean,
    val isPolygonMode: Boolean,
    val isFreeTextMode: Boolean,
    val isCommentTapMode: Boolean,
    val isLiveAnnotationMode: Boolean,
    val liveAnnotationType: AnnotationType?,
    val isStampMode: Boolean,
)
