/*
 * Uri helpers for files opened from other apps: the extension a uri stands for, and a local copy
 * of its content.
 */
package fileio

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.ads.listing.copyUriToFile
import java.io.File

object FileUtils {
    /** The extension without its dot, from the uri's mime type, else from its last path part. */
    fun getExtensionFromUri(context: Context, uri: Uri?): String? {
        uri ?: return null
        val type = if (uri.scheme == "content") context.contentResolver.getType(uri) else null
        return type?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString()).ifEmpty { File(uri.path ?: "").extension }
    }

    /** The content copied into the app's files folder under its display name; null without a name. */
    fun getFileFromUri(context: Context, uri: Uri): File? = copyUriToFile(context, uri)?.let { File(it) }
}
