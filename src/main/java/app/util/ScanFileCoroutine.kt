/*
 * Asks the media scanner to index the one path held in pathHolder and ignores the scan-completed
 * callback.
 */
package app.util

import android.app.Activity
import android.media.MediaScannerConnection
import kotlin.jvm.internal.Ref

suspend fun scanFileCoroutine(
    activity: Activity,
    pathHolder: Ref.ObjectRef<String>
) {
    MediaScannerConnection.scanFile(
        activity,
        arrayOf(pathHolder.element),
        null
    ) { _, _ -> }
}
