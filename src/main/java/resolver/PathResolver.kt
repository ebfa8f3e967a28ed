/*
 * Turns a uri from another app into a path on the device when the provider tells it.
 */
package resolver

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object PathResolver {
    /** file: uris give their path; content: uris their "_data" column; otherwise null. */
    fun getPath(uri: Uri, context: Context): String? {
        if (uri.scheme == "file") return uri.path
        return runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
            }
        }.getOrNull()
    }
}
