/*
 * Groups one page's meta keys to delete with the records kept.
 */
package app.annotation

import annotation.model.AnnotPayload as AnnotationRecord

data class AnnotationPageWriteSet(val page: Int, val deletedKeys: List<String>, val survivors: List<AnnotationRecord>)
