/*
 * Runs DocumentStateTask on Dispatchers.IO, then calls the callback back on the caller's context
 * with the result.
 */
package app.editor

import datasource.AnnotationDataSource
import kotlinx.coroutines.withContext

/**
 * Reads a value from [dataSource] on the IO dispatcher and passes it to
 * [callback]: a String for variant 0, a Boolean otherwise.
 */
class ResultDispatchTask(val variant: Int, val callback: (Any?) -> Unit, val dataSource: AnnotationDataSource) {
    suspend fun run() {
        val results = withContext(kotlinx.coroutines.Dispatchers.IO) {
            DocumentStateTask(variant, dataSource).run()
        }
        // variant 0 accepts a null String. Any other variant casts to a non-null Boolean, so a
        // null read there makes the cast throw.
        when (variant) {
            0 -> {
                callback(results as String?)
            }
            else -> {
                callback(results as Boolean)
            }
        }
    }
}
