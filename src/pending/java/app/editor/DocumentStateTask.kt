/*
 * variant 0 reads fetchText and any other value reads fetchFlag; ResultDispatchTask casts the
 * result on that same split.
 */
package app.editor

import datasource.AnnotationDataSource

/** Runs one of two [AnnotationDataSource] reads, picked by [variant]. */
class DocumentStateTask(val variant: Int, val dataSource: AnnotationDataSource) {
    suspend fun run(): Any? = when (variant) {
        0 -> dataSource.fetchText()
        else -> dataSource.fetchFlag()
    }
}
