/*
 * A pending step that FileListUpdater.updateFitMode completes.
 */
package app.lambda

fun interface FitMode {
    suspend fun complete()
}
