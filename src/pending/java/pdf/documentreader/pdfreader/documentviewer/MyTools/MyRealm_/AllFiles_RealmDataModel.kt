package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_

import androidx.annotation.Keep

@Keep
data class AllFiles_RealmDataModel(
    var File_Name: String? = "",
    var File_path: String = "",
    var File_lastModified: Long? = 0L,
    var File_lastOpen: Long? = 0L,
    var File_lastFvrt: Long? = 0L,
    var File_size: Long? = 0L,
    var File_Is_Favorite: Boolean? = false,
    var File_Is_Recent: Boolean? = false,
    var extension: String? = "",
    var pdf_Thumbnail: String? = ""
) {

}
