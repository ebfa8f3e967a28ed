/*
 * Holds one document's metadata as a mutable value with defaults, so it can be built with no
 * arguments and filled in later.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class, and the data class compares
 * instances by all ten constructor properties.
 */
@Keep
data class AllFiles_RealmDataModel(
    var file_Name: String? = "",
    var file_path: String = "",
    var file_lastModified: Long? = 0L,
    var file_lastOpen: Long? = 0L,
    var file_lastFvrt: Long? = 0L,
    var file_size: Long? = 0L,
    var file_Is_Favorite: Boolean? = false,
    var file_Is_Recent: Boolean? = false,
    var extension: String? = "",
    var pdf_Thumbnail: String? = ""
) {

}
