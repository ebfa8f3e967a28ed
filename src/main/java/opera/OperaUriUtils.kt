/*
 * Opera Mini shares downloads as content uris that carry the file's own file: uri in their path.
 */
package opera

import android.content.Context
import android.net.Uri

object OperaUriUtils {
    /** The embedded "file://..." uri, or null when the uri carries none. */
    fun getFileUriString(uri: Uri, context: Context): String? {
        val text = Uri.decode(uri.toString())
        val start = text.indexOf("file://")
        return if (start >= 0) text.substring(start) else null
    }
}
