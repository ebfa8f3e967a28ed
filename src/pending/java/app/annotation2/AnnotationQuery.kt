/*
 * Reads one page of a PDF's annotations from SQLite and returns either entity objects or raw meta
 * keys, depending on queryKind. invoke receives a Database connection, prepares the chosen SELECT,
 * binds pdfId and page, steps through the rows and converts each one with the ResultUtils helpers.
 * Every branch closes its statement in a finally block, and each yields a newly built list as the
 * value of the when.
 */
package app.annotation2

import android.graphics.RectF
import annotation.entity.AnnotationEntity
import annotation.entity.AnnotationType2
import com.bumptech.glide.e_2 as DocumentHelper
import db.ResultUtils
import androidx.sqlite.SQLiteConnection as Database

// Loads the annotations of one page; queryKind selects which query is run.
class AnnotationQuery(
    val pdfId: Long,
    val page: Int,
    val queryKind: Int,
) : (Database) -> Any? {
    /**
     * The return type is Any because kinds 0, 1 and 2 produce an ArrayList of AnnotationEntity,
     * while every other kind produces an ArrayList of String. A caller must cast according to the
     * queryKind it passed.
     */
    override fun invoke(connection: Database): Any {
        // Only 0, 1 and 2 are matched explicitly; any other value, such as 3 or -1, falls through
        // to the meta-key query at the end.
        return when (queryKind) {
            0 -> {
                // Placeholder 1 takes pdfId and placeholder 2 takes page, and ORDER BY id ASC
                // makes the list follow ascending row id.
                val statement = connection.prepare("SELECT * FROM annotations WHERE pdf_id = ? AND page = ? AND state = 0 ORDER BY id ASC")
                // prepare sits outside the try, so the finally runs only once there is a statement
                // to close.
                try {
                    statement.bindLong(1, pdfId)
                    statement.bindLong(2, page.toLong())
                    // Column positions are looked up by name once, before any row is stepped, so
                    // the mapping does not depend on the order in which SELECT * returns the
                    // columns.
                    val columnIndexOrThrow = DocumentHelper.getColumnIndexOrThrow(statement, "id")
                    val columnIndexOrThrow2 = DocumentHelper.getColumnIndexOrThrow(statement, "pdf_id")
                    val columnIndexOrThrow3 = DocumentHelper.getColumnIndexOrThrow(statement, "page")
                    val columnIndexOrThrow4 = DocumentHelper.getColumnIndexOrThrow(statement, "updated_at")
                    val columnIndexOrThrow5 = DocumentHelper.getColumnIndexOrThrow(statement, "type")
                    val columnIndexOrThrow6 = DocumentHelper.getColumnIndexOrThrow(statement, "color")
                    val columnIndexOrThrow7 = DocumentHelper.getColumnIndexOrThrow(statement, "rect")
                    val columnIndexOrThrow8 = DocumentHelper.getColumnIndexOrThrow(statement, "is_meta_annotation")
                    val columnIndexOrThrow9 = DocumentHelper.getColumnIndexOrThrow(statement, "meta_key")
                    val columnIndexOrThrow10 = DocumentHelper.getColumnIndexOrThrow(statement, "coordinates")
                    val columnIndexOrThrow11 = DocumentHelper.getColumnIndexOrThrow(statement, "state")
                    val columnIndexOrThrow12 = DocumentHelper.getColumnIndexOrThrow(statement, "is_from_server")
                    // Starts empty; if no row matches, this empty list is returned rather than
                    // null.
                    val result = ArrayList<AnnotationEntity>()
                    // step advances one row per call and the loop ends when it returns false, so
                    // each matching row becomes exactly one entity.
                    while (statement.step()) {
                        // id is the only integer column checked for NULL. A NULL id becomes a null
                        // Long, while pdf_id, page and updated_at are read without a check.
                        val value: Long? = if (statement.isNull(columnIndexOrThrow)) null else statement.getLong(columnIndexOrThrow)
                        val value2: Long = statement.getLong(columnIndexOrThrow2)
                        // page is read as a 64-bit integer and narrowed with toInt to fit the Int
                        // page field.
                        val value3: Int = statement.getLong(columnIndexOrThrow3).toInt()
                        val value4: Long = statement.getLong(columnIndexOrThrow4)
                        // type goes through the same narrowing and is then turned into an
                        // AnnotationType2 by ResultUtils.toAnnotationType.
                        val value5: AnnotationType2 = ResultUtils.toAnnotationType(statement.getLong(columnIndexOrThrow5).toInt())
                        val value6 = statement.getText(columnIndexOrThrow6)
                        // A NULL rect column is passed on as null to ResultUtils.toRectF instead
                        // of being read as text.
                        val value7: RectF? = ResultUtils.toRectF(if (statement.isNull(columnIndexOrThrow7)) null else statement.getText(columnIndexOrThrow7))
                        // Any non-zero integer counts as true: 0 gives false, while 1 or 2 give
                        // true. is_from_server below is decoded the same way.
                        val isMetaAnnotation = !(statement.getLong(columnIndexOrThrow8).toInt() == 0)
                        val value8 = statement.getText(columnIndexOrThrow9)
                        // coordinates keeps NULL as null, and the text or null is converted by
                        // ResultUtils.toCoordinates when the entity is built.
                        val value9: String? = if (statement.isNull(columnIndexOrThrow10)) null else statement.getText(columnIndexOrThrow10)
                        // state is read and converted inside the constructor call rather than into
                        // a local, but it still comes from the same row as the other fields.
                        result += AnnotationEntity(
                            id = value,
                            pdfId = value2,
                            page = value3,
                            updatedAt = value4,
                            type = value5,
                            color = value6,
                            rectF = value7,
                            isMetaAnnotation = isMetaAnnotation,
                            metaKey = value8,
                            coordinates = ResultUtils.toCoordinates(value9),
                            state = ResultUtils.toAnnotationState(statement.getLong(columnIndexOrThrow11).toInt()),
                            isFromServer = !(statement.getLong(columnIndexOrThrow12).toInt() == 0),
                        )
                    }
                    // The filled list is the value of the try block and so the value of this when
                    // branch.
                    result
                } finally {
                    statement.close()
                }
            }

            // Kind 1 prepares the same SQL text and reads the same twelve columns into
            // AnnotationEntity exactly as kind 0 does.
            1 -> {
                val statement = connection.prepare("SELECT * FROM annotations WHERE pdf_id = ? AND page = ? AND state = 0 ORDER BY id ASC")
                try {
                    statement.bindLong(1, pdfId)
                    statement.bindLong(2, page.toLong())
                    val columnIndexOrThrow13 = DocumentHelper.getColumnIndexOrThrow(statement, "id")
                    val columnIndexOrThrow14 = DocumentHelper.getColumnIndexOrThrow(statement, "pdf_id")
                    val columnIndexOrThrow15 = DocumentHelper.getColumnIndexOrThrow(statement, "page")
                    val columnIndexOrThrow16 = DocumentHelper.getColumnIndexOrThrow(statement, "updated_at")
                    val columnIndexOrThrow17 = DocumentHelper.getColumnIndexOrThrow(statement, "type")
                    val columnIndexOrThrow18 = DocumentHelper.getColumnIndexOrThrow(statement, "color")
                    val columnIndexOrThrow19 = DocumentHelper.getColumnIndexOrThrow(statement, "rect")
                    val columnIndexOrThrow20 = DocumentHelper.getColumnIndexOrThrow(statement, "is_meta_annotation")
                    val columnIndexOrThrow21 = DocumentHelper.getColumnIndexOrThrow(statement, "meta_key")
                    val columnIndexOrThrow22 = DocumentHelper.getColumnIndexOrThrow(statement, "coordinates")
                    val columnIndexOrThrow23 = DocumentHelper.getColumnIndexOrThrow(statement, "state")
                    val columnIndexOrThrow24 = DocumentHelper.getColumnIndexOrThrow(statement, "is_from_server")
                    val result = ArrayList<AnnotationEntity>()
                    // Each step builds one entity, and NULL handling for id, rect and coordinates
                    // follows the same pattern as in kind 0.
                    while (statement.step()) {
                        val value: Long? = if (statement.isNull(columnIndexOrThrow13)) null else statement.getLong(columnIndexOrThrow13)
                        val value2: Long = statement.getLong(columnIndexOrThrow14)
                        val value3: Int = statement.getLong(columnIndexOrThrow15).toInt()
                        val value4: Long = statement.getLong(columnIndexOrThrow16)
                        val value5: AnnotationType2 = ResultUtils.toAnnotationType(statement.getLong(columnIndexOrThrow17).toInt())
                        val value6 = statement.getText(columnIndexOrThrow18)
                        val value7: RectF? = ResultUtils.toRectF(if (statement.isNull(columnIndexOrThrow19)) null else statement.getText(columnIndexOrThrow19))
                        val isMetaAnnotation = !(statement.getLong(columnIndexOrThrow20).toInt() == 0)
                        val value8 = statement.getText(columnIndexOrThrow21)
                        val value10: String? = if (statement.isNull(columnIndexOrThrow22)) null else statement.getText(columnIndexOrThrow22)
                        result += AnnotationEntity(
                            id = value,
                            pdfId = value2,
                            page = value3,
                            updatedAt = value4,
                            type = value5,
                            color = value6,
                            rectF = value7,
                            isMetaAnnotation = isMetaAnnotation,
                            metaKey = value8,
                            coordinates = ResultUtils.toCoordinates(value10),
                            state = ResultUtils.toAnnotationState(statement.getLong(columnIndexOrThrow23).toInt()),
                            isFromServer = !(statement.getLong(columnIndexOrThrow24).toInt() == 0),
                        )
                    }
                    // The returned list holds entities in ascending id order, or is empty when the
                    // page has no matching rows.
                    result
                } finally {
                    statement.close()
                }
            }

            // Kind 2 uses a multi-line query whose WHERE clause adds a parenthesised condition on
            // is_meta_annotation and state to the pdf_id and page filters.
            2 -> {
                val statement = connection.prepare("""
    SELECT *
    FROM annotations
    WHERE pdf_id = ?
      AND page = ?
      AND (
            (is_meta_annotation = 0 AND state = 0)
            OR (is_meta_annotation = 1 AND state = 1)
          )
    ORDER BY id ASC
""")
                // Only the two placeholders are bound; the constant comparisons in the SQL need no
                // arguments.
                try {
                    statement.bindLong(1, pdfId)
                    statement.bindLong(2, page.toLong())
                    val columnIndexOrThrow25 = DocumentHelper.getColumnIndexOrThrow(statement, "id")
                    val columnIndexOrThrow26 = DocumentHelper.getColumnIndexOrThrow(statement, "pdf_id")
                    val columnIndexOrThrow27 = DocumentHelper.getColumnIndexOrThrow(statement, "page")
                    val columnIndexOrThrow28 = DocumentHelper.getColumnIndexOrThrow(statement, "updated_at")
                    val columnIndexOrThrow29 = DocumentHelper.getColumnIndexOrThrow(statement, "type")
                    val columnIndexOrThrow30 = DocumentHelper.getColumnIndexOrThrow(statement, "color")
                    val columnIndexOrThrow31 = DocumentHelper.getColumnIndexOrThrow(statement, "rect")
                    val columnIndexOrThrow32 = DocumentHelper.getColumnIndexOrThrow(statement, "is_meta_annotation")
                    val columnIndexOrThrow33 = DocumentHelper.getColumnIndexOrThrow(statement, "meta_key")
                    val columnIndexOrThrow34 = DocumentHelper.getColumnIndexOrThrow(statement, "coordinates")
                    val columnIndexOrThrow35 = DocumentHelper.getColumnIndexOrThrow(statement, "state")
                    val columnIndexOrThrow36 = DocumentHelper.getColumnIndexOrThrow(statement, "is_from_server")
                    val result = ArrayList<AnnotationEntity>()
                    // Rows are mapped field for field as in the other entity branches, so a change
                    // to the annotations columns must be applied in all three.
                    while (statement.step()) {
                        val value: Long? = if (statement.isNull(columnIndexOrThrow25)) null else statement.getLong(columnIndexOrThrow25)
                        val value2: Long = statement.getLong(columnIndexOrThrow26)
                        val value3: Int = statement.getLong(columnIndexOrThrow27).toInt()
                        val value4: Long = statement.getLong(columnIndexOrThrow28)
                        val value5: AnnotationType2 = ResultUtils.toAnnotationType(statement.getLong(columnIndexOrThrow29).toInt())
                        val value6 = statement.getText(columnIndexOrThrow30)
                        val value7: RectF? = ResultUtils.toRectF(if (statement.isNull(columnIndexOrThrow31)) null else statement.getText(columnIndexOrThrow31))
                        val isMetaAnnotation = !(statement.getLong(columnIndexOrThrow32).toInt() == 0)
                        val value8 = statement.getText(columnIndexOrThrow33)
                        val value11: String? = if (statement.isNull(columnIndexOrThrow34)) null else statement.getText(columnIndexOrThrow34)
                        result += AnnotationEntity(
                            id = value,
                            pdfId = value2,
                            page = value3,
                            updatedAt = value4,
                            type = value5,
                            color = value6,
                            rectF = value7,
                            isMetaAnnotation = isMetaAnnotation,
                            metaKey = value8,
                            coordinates = ResultUtils.toCoordinates(value11),
                            state = ResultUtils.toAnnotationState(statement.getLong(columnIndexOrThrow35).toInt()),
                            isFromServer = !(statement.getLong(columnIndexOrThrow36).toInt() == 0),
                        )
                    }
                    result
                } finally {
                    statement.close()
                }
            }

            // Meta keys of the page's annotations with state 1.
            else -> {
                // Only meta_key is selected, so it sits at column 0 and no name lookup is needed.
                val statement = connection.prepare("SELECT meta_key FROM annotations WHERE pdf_id = ? AND page = ? AND state = 1 ORDER BY id ASC")
                try {
                    statement.bindLong(1, pdfId)
                    statement.bindLong(2, page.toLong())
                    // Duplicates are kept: two rows with the same meta_key put that key in the
                    // list twice.
                    val result = ArrayList<String>()
                    while (statement.step()) {
                        // getText is called without an isNull check, unlike the nullable columns
                        // in the entity branches.
                        result += (statement.getText(0))
                    }
                    result
                } finally {
                    statement.close()
                }
            }
        }
    }
}
