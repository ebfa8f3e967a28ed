/*
 * Holds a file's path, name, last-modified time and size, each with a default so the class can be
 * built with no arguments.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_

import androidx.annotation.Keep

@Keep
data class All_Storage_Files_RealmDataModel(
    var file_pathh: String = "",
    var file_Namee: String? = "",
    var file_lastModifiedd: Long? = 0L,
    var file_sizee: Long? = 0L
)
