/*
 * Holds a file's path, name, last-modified time and size, each with a default so the class can be
 * built with no arguments.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_

import androidx.annotation.Keep

@Keep
data class All_Storage_Files_RealmDataModel(
    var File_pathh: String = "",
    var File_Namee: String? = "",
    var File_lastModifiedd: Long? = 0L,
    var File_sizee: Long? = 0L
)
