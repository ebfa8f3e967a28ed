/*
 * The merged lazy initializer that PdfScanCoroutine and StorageScanCoroutine build as
 * lazy(ProjectionLambda(mode)). Modes 7 and 8 give the MediaStore projection those scans read:
 * DATA, DATE_MODIFIED and SIZE.
 */
package app.projection

import android.provider.MediaStore

class ProjectionLambda(val mode: Int) : () -> Array<String> {
    override fun invoke(): Array<String> = when (mode) {
        7, 8 -> arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE)
        else -> throw IllegalArgumentException("app.projection.ProjectionLambda mode $mode")
    }
}
