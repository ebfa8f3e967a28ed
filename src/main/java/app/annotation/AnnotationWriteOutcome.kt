/*
 * Describes one annotation write result by meta key; type may be null.
 */
package app.annotation

import com.lorvivo.editor.data.AnnotationType

data class AnnotationWriteOutcome(
    val metaKey: String,
    val type: AnnotationType?,
    val status: AnnotationOutcomeState,
    val detail: String,
)
