/*
 * Groups one page's meta keys to delete with the records kept.
 */
package app.annotation

data class AnnotationPageWriteSet(val page: Int, val deletedKeys: List<String>, val survivors: List<AnnotationRecord>)
