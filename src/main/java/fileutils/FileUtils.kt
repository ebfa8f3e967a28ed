/*
 * The uri helpers under the names SuspendTaskLambda's picked-file branch uses: fileio.FileUtils'.
 */
package fileutils

import android.content.Context
import android.net.Uri
import java.io.File

object FileUtils {
    /** The extension (without its dot) the uri stands for. */
    fun getExtension(context: Context, uri: Uri?): String? = fileio.FileUtils.getExtensionFromUri(context, uri)

    /** A local copy of the uri's content. */
    fun getFileFromUri(context: Context, uri: Uri): File? = fileio.FileUtils.getFileFromUri(context, uri)
}
