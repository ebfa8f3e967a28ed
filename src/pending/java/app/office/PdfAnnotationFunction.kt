/*
 * One callable that does one of two jobs, chosen by kind. With a nonzero kind it reads from a
 * Database the first annotation whose meta_key equals target and whose pdf_id equals key, and
 * returns it as an AnnotationEntity or null. With kind 0 it takes a loaded Bitmap for a
 * GridEditorView target and caches it under key. Each cast throws ClassCastException when target
 * or the argument does not match the kind.
 */
package app.office

import android.graphics.Bitmap
import com.bumptech.glide.e_2
import db.ResultUtils
import annotation.entity.AnnotationEntity
import kotlin.Unit
import storage.Database

class PdfAnnotationFunction(
    private val target: Any,
    private val key: Long,
    private val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The argument is a Database for a nonzero kind and a Bitmap for kind 0.
     */
    override fun invoke(databaseHelper: Any?): Any? {
        if (kind != 0) {
            val metaKey = target as String
            val pdfId = key
            val db = databaseHelper as Database
            // Bind positions start at 1: position 1 is meta_key and position 2 is pdf_id.
            val statement = db.prepare("SELECT * FROM annotations WHERE meta_key = ? AND pdf_id = ?")
            try {
                statement.bindText(1, metaKey)
                statement.bindLong(2, pdfId)
                val columnIndexOrThrow =
                    e_2.z(
                        statement,
                        "id"
                    )
                val columnIndexOrThrow2 =
                    e_2.z(
                        statement,
                        "pdf_id"
                    )
                val columnIndexOrThrow3 =
                    e_2.z(
                        statement,
                        "page"
                    )
                val columnIndexOrThrow4 =
                    e_2.z(
                        statement,
                        "updated_at"
                    )
                val columnIndexOrThrow5 =
                    e_2.z(
                        statement,
                        "type"
                    )
                val columnIndexOrThrow6 =
                    e_2.z(
                        statement,
                        "color"
                    )
                val columnIndexOrThrow7 =
                    e_2.z(
                        statement,
                        "rect"
                    )
                val columnIndexOrThrow8 =
                    e_2.z(statement,  "is_meta_annotation")
                val columnIndexOrThrow9 =
                    e_2.z(statement,  "meta_key")
                val columnIndexOrThrow10 =
                    e_2.z(statement, "coordinates")
                val columnIndexOrThrow11 =
                    e_2.z(statement, "state")
                val columnIndexOrThrow12 =
                    e_2.z(statement,"is_from_server")
                var annotationEntity: AnnotationEntity? = null
                // Only the first row is read, so other rows with the same meta_key and pdf_id are
                // ignored; when there is no row the result stays null.
                if (statement.step()) {
                    // Only id, rect and coordinates are checked for NULL. type and state are
                    // stored as integers and converted by ResultUtils. is_meta_annotation and
                    // is_from_server count as true for any nonzero value, so 2 gives true.
                    annotationEntity =
                        AnnotationEntity(
                            if (statement.isNull(columnIndexOrThrow)) null else statement.getLong(columnIndexOrThrow),
                            statement.getLong(columnIndexOrThrow2),
                            statement.getLong(columnIndexOrThrow3)
                                .toInt(),
                            statement.getLong(columnIndexOrThrow4),
                            ResultUtils.toAnnotationType(
                                statement.getLong(columnIndexOrThrow5).toInt()
                            ),
                            statement.getText(columnIndexOrThrow6),
                            ResultUtils.toRect(
                                if (statement.isNull(columnIndexOrThrow7)) null else statement.getText(columnIndexOrThrow7)
                            ),
                            statement.getLong(columnIndexOrThrow8).toInt() != 0,
                            statement.getText(columnIndexOrThrow9),
                            ResultUtils.toCoordinates(
                                if (statement.isNull(columnIndexOrThrow10)) null else statement.getText(columnIndexOrThrow10)
                            ),
                            ResultUtils.toAnnotationState(
                                statement.getLong(columnIndexOrThrow11).toInt()
                            ),
                            statement.getLong(columnIndexOrThrow12).toInt() != 0
                        )
                }
                return annotationEntity
            } finally {
                // Runs on both the return and an exception, so the statement is always closed.
                statement.close()
            }
        } else {
            val gridEditorView = target as GridEditorView
            val bitmap = databaseHelper as Bitmap
            val file = key
            // The key is removed from failedPictures before caching, so a picture that once failed
            // is no longer marked failed once it loads.
            gridEditorView.failedPictures.remove(file)
            gridEditorView.pictureCache.put(file, bitmap)
            return Unit
        }
    }
}
