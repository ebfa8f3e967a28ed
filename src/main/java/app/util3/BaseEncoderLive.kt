/*
 * The display name of a content URI (its OpenableColumns.DISPLAY_NAME), else the last segment of
 * its path, for the file copies of the open-with and picker flows (app.ads.listing copyUriToFile).
 * (The R8-merged first-commit class was also a kotlinx-serialization encoder, a Room multi-row
 * insert adapter, a text-offset navigator and a companion of Compose, Glide, OkHttp, Room and file
 * helpers no live caller uses; it stands whole in app.util3.merged, pending.)
 */
package app.util3

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

abstract class BaseEncoder {

    companion object {
        @JvmStatic
        fun getDisplayName(context: Context, uri: Uri): String {
            var ret: String? = null
            if ("content" == uri.scheme) {
                val cursor: Cursor? = context.contentResolver.query(
                    uri, null, null,
                    null, null
                )

                if (cursor != null) {
                    try {
                        try {
                            // A missing DISPLAY_NAME column gives index -1, which makes getString
                            // throw; the inner catch prints that and ret stays null. The finally
                            // block always closes the cursor.
                            if (cursor.moveToFirst()) {
                                val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                ret = cursor.getString(columnIndex)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } finally {
                        cursor.close()
                    }
                }
            }
            // When no display name was found, the last segment of uri.path is used; a null path
            // throws through !!.
            if (ret == null) {
                ret = uri.path!!
                val cut = ret.lastIndexOf(File.separator)
                if (cut != -1) {
                    ret = ret.substring(cut + 1)
                }
            }
            return ret
        }
    }
}
