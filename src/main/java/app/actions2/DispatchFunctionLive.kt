/*
 * Packs one string argument and an integer kind into a single-argument function, and invoke picks
 * its behavior from the kind: removing a native annotation (0), or querying and updating the
 * all_files_data table (16, 17, and the update branch for any other kind). The string is always
 * the payload the chosen branch works on, such as a key or a file path. (The R8-merged first-commit
 * class also wrote preferences, tagged config requests, logged paywall events and merged text,
 * kinds no caller builds; that class stands whole in app.actions2.merged, pending.)
 */
package app.actions2

import com.bumptech.glide.e_2
import com.lorvivo.editor.pdf.PdfiumBridge
import androidx.sqlite.SQLiteConnection
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

/**
 * Both fields are fixed at construction, so one instance always runs the same branch with the same
 * string.
 */
class DispatchFunction(
    val argument: String,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val rawAnnotation = p1 as PageHandle
            // The native count becomes a Boolean that is true only when it is above zero.
            PdfiumBridge.nativeAnnotRemove(rawAnnotation.pagePtr, argument) > 0
        }
        16 -> {
            // Looks up a file row by its exact path and maps it into a model, returning null when
            // no row matches.
            val sql = (p1 as SQLiteConnection).prepare("SELECT * FROM all_files_data WHERE File_path = ?")
            try {
                // Index 1 is the statement's only placeholder.
                sql.bindText(1, argument)
                val nameColumn = e_2.z(sql, "File_Name")
                val pathColumn = e_2.z(sql, "File_path")
                val lastModifiedColumn = e_2.z(sql, "File_lastModified")
                val lastOpenColumn = e_2.z(sql, "File_lastOpen")
                val lastFavoriteColumn = e_2.z(sql, "File_lastFvrt")
                val sizeColumn = e_2.z(sql, "File_size")
                val favoriteColumn = e_2.z(sql, "File_Is_Favorite")
                val recentColumn = e_2.z(sql, "File_Is_Recent")
                val extensionColumn = e_2.z(sql, "extension")
                val result =
                    if (sql.step()) {
                        val model = AllFiles_RealmDataModel()
                        model.file_Name = if (sql.isNull(nameColumn)) null else sql.getText(nameColumn)
                        model.file_path = (if (sql.isNull(pathColumn)) null else sql.getText(pathColumn)) ?: ""
                        model.file_lastModified = if (sql.isNull(lastModifiedColumn)) null else sql.getLong(lastModifiedColumn)
                        model.file_lastOpen = if (sql.isNull(lastOpenColumn)) null else sql.getLong(lastOpenColumn)
                        model.file_lastFvrt = if (sql.isNull(lastFavoriteColumn)) null else sql.getLong(lastFavoriteColumn)
                        model.file_size = if (sql.isNull(sizeColumn)) null else sql.getLong(sizeColumn)
                        val favorite = if (sql.isNull(favoriteColumn)) null else sql.getLong(favoriteColumn).toInt()
                        // The integer flag becomes a nullable Boolean: NULL stays null, 0 gives
                        // false, and any other value, such as 2, gives true.
                        model.file_Is_Favorite = if (favorite == null) null else favorite != 0
                        val recent = if (sql.isNull(recentColumn)) null else sql.getLong(recentColumn).toInt()
                        model.file_Is_Recent = if (recent == null) null else recent != 0
                        model.extension = if (sql.isNull(extensionColumn)) null else sql.getText(extensionColumn)
                        model
                    } else null
                result
            } finally {
                // Closing in finally releases the statement even when binding or a read throws.
                sql.close()
            }
        }
        17 -> {
            val sql = (p1 as SQLiteConnection).prepare("select File_lastModified from all_files_data WHERE File_path =?")
            try {
                sql.bindText(1, argument)
                // Returns null both when no row matches and when the stored value is NULL, so
                // callers can't tell the two apart.
                if (sql.step() && !sql.isNull(0)) sql.getLong(0) else null
            } finally {
                sql.close()
            }
        }
        else -> {
            // Clears the recent flag on every row with this path; the step result is ignored and
            // the branch returns null.
            val sql = (p1 as SQLiteConnection).prepare("UPDATE all_files_data SET File_Is_Recent=? where File_path = ?")
            try {
                sql.bindLong(1, 0L)
                sql.bindText(2, argument)
                sql.step()
                null
            } finally {
                sql.close()
            }
        }
    }
}
