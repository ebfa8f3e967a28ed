/*
 * Runs one of a fixed set of annotation storage operations, chosen by an integer code, against a
 * database connection or a preference map passed in as an untyped argument. Each call casts its
 * input, prepares a single statement, binds the stored id as its only parameter, steps through the
 * result and closes the statement in a finally block, so no statement stays open between calls.
 * Reads turn rows into booleans, counts, ids, lists of pages or keys, or entity objects. Writes
 * update or delete rows in the annotations table or in one of its per-type child tables. Both
 * constructor values are read-only, so one instance always runs the same statement with the same
 * bound value.
 */
package app.pdf.annotation

import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import kotlin.Unit
import db.ResultUtils
import kotlin.jvm.functions.Function1
import annotation.entity.AnnotationEntity
import annotation.entity.CommentEntity
import annotation.entity.CommentType2
import preferences.PreferenceMap
import androidx.sqlite.SQLiteStatement as Cursor2
import androidx.sqlite.SQLiteConnection as Database

/**
 * Query bodies for annotation storage. [queryType] selects the query, and [id] is the value
 * bound to its single parameter: a pdf id or an annotation id, depending on the query.
 */
class AnnotationQuery(@JvmField val id: Long, @JvmField val queryType: Int) : Function1<Any?, Any?> {

    /**
     * The when expression is the return value. Each branch ends in a try/finally whose try block's
     * last expression becomes the result. The finally clause closes the statement whether the
     * bind, the step or the row reading succeeds or throws. A wrong input type for the chosen code
     * fails with ClassCastException before any statement is prepared.
     */
    override fun invoke(input: Any?): Any? {
        // Codes 0 to 28 are matched explicitly. Every other value, including negatives, falls
        // through to the else branch, which lists all annotations for a pdf.
        return when (queryType) {
            0 -> {
                (input as PreferenceMap).set(PreferenceKeys.PDF_ID_KEY, id)
                null
            }
            1 -> {
                val connection = input as Database
                // Counts as present any ordinary annotation in any state, plus meta annotations
                // only when their state is 1. A pdf whose only rows are meta annotations in state
                // 0 yields false.
                val statement: Cursor2 = connection.prepare("\n    SELECT EXISTS(\n        SELECT 1 FROM annotations\n        WHERE pdf_id = ?\n          AND (\n                is_meta_annotation = 0\n                OR (is_meta_annotation = 1 AND state = 1)\n              )\n    )\n")
                try {
                    statement.bindLong(1, id)
                    // EXISTS produces one row holding 0 or 1, and the long is narrowed to Int
                    // before the comparison. The false after a failed step covers the case where
                    // no row comes back.
                    if (statement.step()) statement.getLong(0).toInt() != 0 else false
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val connection = input as Database
                // Marks the pdf's ordinary annotations that are not yet flagged as coming from the
                // server. Meta annotations and already flagged rows are left alone, so a second
                // run changes no rows.
                val statement: Cursor2 = connection.prepare("UPDATE annotations SET is_from_server = 1 WHERE pdf_id = ? AND is_meta_annotation = 0 AND is_from_server = 0")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    // The branch result is whatever this call returns, because it is the last
                    // expression of the try block.
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            3 -> {
                val connection = input as Database
                // Deletes exactly the set of rows that code 2 would flag: ordinary annotations of
                // the pdf with is_from_server still 0.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotations WHERE pdf_id = ? AND is_meta_annotation = 0 AND is_from_server = 0")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                // Unlike the child-table deletes, this branch returns a fixed UnitValue after the
                // statement has already been closed.
                Unit
            }
            4 -> {
                val connection = input as Database
                // Here id is an annotation id, not a pdf id.
                val statement: Cursor2 = connection.prepare("SELECT * FROM annotations WHERE id = ?")
                try {
                    statement.bindLong(1, id)
                    // These positions are computed once before stepping, and every getLong,
                    // getText and isNull call below reads from them.
                    val idIndex = e_2.z(statement, "id")
                    val pdfIdIndex = e_2.z(statement, "pdf_id")
                    val pageIndex = e_2.z(statement, "page")
                    val updatedAtIndex = e_2.z(statement, "updated_at")
                    val typeIndex = e_2.z(statement, "type")
                    val colorIndex = e_2.z(statement, "color")
                    val rectIndex = e_2.z(statement, "rect")
                    val isMetaAnnotationIndex = e_2.z(statement, "is_meta_annotation")
                    val metaKeyIndex = e_2.z(statement, "meta_key")
                    val coordinatesIndex = e_2.z(statement, "coordinates")
                    val stateIndex = e_2.z(statement, "state")
                    val isFromServerIndex = e_2.z(statement, "is_from_server")
                    var annotation: AnnotationEntity? = null
                    // Only one step is taken, so at most the first returned row becomes an entity.
                    // When no row comes back, annotation stays null.
                    if (statement.step()) {
                        // id, rect and coordinates are checked for null before they are read, and
                        // the two converters receive null when the column is empty. The other
                        // columns are read directly.
                        val annotationId = if (statement.isNull(idIndex)) null else statement.getLong(idIndex)
                        val pdfId = statement.getLong(pdfIdIndex)
                        val page = statement.getLong(pageIndex).toInt()
                        val updatedAt = statement.getLong(updatedAtIndex)
                        // type and state are stored as integers and converted through ResultUtils.
                        // The boolean columns are integers where any non-zero value reads as true,
                        // so 2 gives true.
                        val type = ResultUtils.toAnnotationType(statement.getLong(typeIndex).toInt())
                        val color = statement.getText(colorIndex)
                        val rect = ResultUtils.toRectF(if (statement.isNull(rectIndex)) null else statement.getText(rectIndex))
                        val isMetaAnnotation = statement.getLong(isMetaAnnotationIndex).toInt() != 0
                        val metaKey = statement.getText(metaKeyIndex)
                        val coordinatesJson = if (statement.isNull(coordinatesIndex)) null else statement.getText(coordinatesIndex)
                        val coordinates = ResultUtils.toCoordinates(coordinatesJson)
                        val state = ResultUtils.toAnnotationState(statement.getLong(stateIndex).toInt())
                        val isFromServer = statement.getLong(isFromServerIndex).toInt() != 0
                        annotation = AnnotationEntity(annotationId, pdfId, page, updatedAt, type, color, rect, isMetaAnnotation, metaKey, coordinates, state, isFromServer)
                    }
                    annotation
                } finally {
                    statement.close()
                }
            }
            5 -> {
                val connection = input as Database
                // Deletes every row of the pdf whose state is 1, meta annotations included,
                // because is_meta_annotation is not filtered here.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotations WHERE pdf_id = ? AND state=1")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            6 -> {
                val connection = input as Database
                // Removes every annotation row of the pdf, whatever its state, meta flag or server
                // flag.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotations WHERE pdf_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            7 -> {
                val connection = input as Database
                // Runs the same EXISTS check as code 1, with the same filter and the same result
                // handling.
                val statement: Cursor2 = connection.prepare("\n    SELECT EXISTS(\n        SELECT 1\n        FROM annotations\n        WHERE pdf_id = ?\n          AND (\n                is_meta_annotation = 0\n                OR (is_meta_annotation = 1 AND state = 1)\n              )\n    )\n")
                try {
                    statement.bindLong(1, id)
                    if (statement.step()) statement.getLong(0).toInt() != 0 else false
                } finally {
                    statement.close()
                }
            }
            8 -> {
                val connection = input as Database
                // From here on, the delete codes target per-type child tables by annotation_id.
                // Each binds an annotation id, leaves the annotations row itself in place, and
                // ends with the same d_2.z call, whose return value becomes the result.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_freetext WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            9 -> {
                val connection = input as Database
                // The inner query keeps at most one id, so the count is 0 or 1. Three ordinary
                // state-0 annotations yield 1, and none yields 0. The ORDER BY cannot change the
                // count.
                val statement: Cursor2 = connection.prepare("SELECT COUNT(*) FROM (SELECT id FROM annotations WHERE pdf_id = ? AND state = 0 AND is_meta_annotation = 0 ORDER BY id DESC LIMIT 1)")
                try {
                    statement.bindLong(1, id)
                    // COUNT returns one row, so the 0 fallback applies only if step produces no
                    // row.
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            10 -> {
                val connection = input as Database
                // Removes only the polyline detail rows of one annotation. The matching
                // annotations row is not touched.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_polyline WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            11 -> {
                val connection = input as Database
                // Returns the highest id among the pdf's ordinary state-0 annotations, or null
                // when none match. For example, ids 4, 9 and 7 give 9.
                val statement: Cursor2 = connection.prepare("SELECT id FROM annotations WHERE pdf_id = ? AND state = 0 AND is_meta_annotation = 0 ORDER BY id DESC LIMIT 1")
                try {
                    statement.bindLong(1, id)
                    if (statement.step() && !statement.isNull(0)) statement.getLong(0) else null
                } finally {
                    statement.close()
                }
            }
            12 -> {
                val connection = input as Database
                // Works like code 11 but for state 1 and sorted ascending, so it returns the
                // lowest id: ids 4, 9 and 7 give 4.
                val statement: Cursor2 = connection.prepare("SELECT id FROM annotations WHERE pdf_id = ? AND state = 1 AND is_meta_annotation = 0 ORDER BY id ASC LIMIT 1")
                try {
                    statement.bindLong(1, id)
                    if (statement.step() && !statement.isNull(0)) statement.getLong(0) else null
                } finally {
                    statement.close()
                }
            }
            13 -> {
                val connection = input as Database
                // Uses the same row filter as code 1. DISTINCT with ascending order turns rows on
                // pages 3, 1 and 3 into the list [1, 3]. Pages are read as longs and narrowed to
                // Int.
                val statement: Cursor2 = connection.prepare("\n    SELECT DISTINCT page\n    FROM annotations\n    WHERE pdf_id = ?\n      AND (\n            is_meta_annotation = 0\n            OR (is_meta_annotation = 1 AND state = 1)\n          )\n    ORDER BY page ASC\n")
                try {
                    statement.bindLong(1, id)
                    val pages = ArrayList<Int>()
                    while (statement.step()) {
                        pages.add(statement.getLong(0).toInt())
                    }
                    pages
                } finally {
                    statement.close()
                }
            }
            14 -> {
                val connection = input as Database
                // Clears the polygon detail rows of one annotation, handled the same way as the
                // polyline delete.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_polygon WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            15 -> {
                val connection = input as Database
                // Returns the same 0-or-1 presence count as code 9, but for ordinary annotations
                // in state 1.
                val statement: Cursor2 = connection.prepare("SELECT COUNT(*) FROM (SELECT id FROM annotations WHERE pdf_id = ? AND state = 1 AND is_meta_annotation = 0 ORDER BY id ASC LIMIT 1)")
                try {
                    statement.bindLong(1, id)
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            16 -> {
                val connection = input as Database
                // Collects meta_key only from meta annotations in state 1. There is no ORDER BY,
                // so the list follows whatever order the database returns.
                val statement: Cursor2 = connection.prepare("SELECT meta_key FROM annotations WHERE pdf_id = ? AND state = 1 AND is_meta_annotation = 1")
                try {
                    statement.bindLong(1, id)
                    val metaKeys = ArrayList<String>()
                    while (statement.step()) {
                        metaKeys.add(statement.getText(0))
                    }
                    metaKeys
                } finally {
                    statement.close()
                }
            }
            17 -> {
                val connection = input as Database
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_squiggly WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            18 -> {
                val connection = input as Database
                // Removes the line detail rows of one annotation. As with every child-table
                // delete, no other table is touched.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_line WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            19 -> {
                val connection = input as Database
                // Runs the identical query, with identical handling, to code 15.
                val statement: Cursor2 = connection.prepare("SELECT COUNT(*) FROM (SELECT id FROM annotations WHERE pdf_id = ? AND state = 1 AND is_meta_annotation = 0 ORDER BY id ASC LIMIT 1)")
                try {
                    statement.bindLong(1, id)
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            20 -> {
                val connection = input as Database
                // Same shape as code 16, but it reads the keys of ordinary annotations in state 1
                // instead of meta ones.
                val statement: Cursor2 = connection.prepare("SELECT meta_key FROM annotations WHERE pdf_id = ? AND state = 1 AND is_meta_annotation = 0")
                try {
                    statement.bindLong(1, id)
                    val metaKeys = ArrayList<String>()
                    while (statement.step()) {
                        metaKeys.add(statement.getText(0))
                    }
                    metaKeys
                } finally {
                    statement.close()
                }
            }
            21 -> {
                val connection = input as Database
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_strike_through WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            22 -> {
                val connection = input as Database
                // Returns meta_key for every row of the pdf, with no state or meta filter. There
                // is one entry per row, so a key repeated across rows stays repeated.
                val statement: Cursor2 = connection.prepare("SELECT meta_key FROM annotations WHERE pdf_id = ?")
                try {
                    statement.bindLong(1, id)
                    val metaKeys = ArrayList<String>()
                    while (statement.step()) {
                        metaKeys.add(statement.getText(0))
                    }
                    metaKeys
                } finally {
                    statement.close()
                }
            }
            23 -> {
                val connection = input as Database
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_stamp WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            24 -> {
                val connection = input as Database
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_ink WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            25 -> {
                val connection = input as Database
                // Comments of one annotation come back in ascending id order. An annotation with
                // no comments gives an empty list rather than null.
                val statement: Cursor2 = connection.prepare("SELECT * FROM annotation_comments WHERE annotation_id = ? ORDER BY id ASC")
                try {
                    statement.bindLong(1, id)
                    val idIndex = e_2.z(statement, "id")
                    val annotationIdIndex = e_2.z(statement, "annotation_id")
                    val contentIndex = e_2.z(statement, "content")
                    val typeIndex = e_2.z(statement, "type")
                    val authorIndex = e_2.z(statement, "author")
                    val commentUuidIndex = e_2.z(statement, "comment_uuid")
                    val comments = ArrayList<CommentEntity>()
                    while (statement.step()) {
                        // The comment id and the author may be null. Content and comment_uuid are
                        // read without a null check.
                        val commentId = if (statement.isNull(idIndex)) null else statement.getLong(idIndex)
                        val annotationId = statement.getLong(annotationIdIndex)
                        val content = statement.getText(contentIndex)
                        val typeCode = statement.getLong(typeIndex).toInt()
                        // Unknown type codes fall back to NAME_NOTE
                        val type = CommentType2.entries.firstOrNull { it.value == typeCode } ?: CommentType2.NAME_NOTE
                        val author = if (statement.isNull(authorIndex)) null else statement.getText(authorIndex)
                        val commentUuid = statement.getText(commentUuidIndex)
                        comments.add(CommentEntity(commentId, annotationId, content, type, author, commentUuid))
                    }
                    comments
                } finally {
                    statement.close()
                }
            }
            26 -> {
                val connection = input as Database
                // Clears the file attachment detail rows of one annotation, following the same
                // pattern as the other child-table deletes.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_file_attachment WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            27 -> {
                val connection = input as Database
                // Runs the same query, with the same 0-or-1 handling, as code 9.
                val statement: Cursor2 = connection.prepare("SELECT COUNT(*) FROM (SELECT id FROM annotations WHERE pdf_id = ? AND state = 0 AND is_meta_annotation = 0 ORDER BY id DESC LIMIT 1)")
                try {
                    statement.bindLong(1, id)
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            28 -> {
                val connection = input as Database
                // Deletes all comments of one annotation. These are exactly the rows that code 25
                // would read for the same id.
                val statement: Cursor2 = connection.prepare("DELETE FROM annotation_comments WHERE annotation_id = ?")
                try {
                    statement.bindLong(1, id)
                    statement.step()
                    d_2.z(connection)
                } finally {
                    statement.close()
                }
            }
            else -> {
                val connection = input as Database
                // Lists every annotation of the pdf, meta rows and all states included, sorted by
                // page and then by id within a page. For example, (page 2, id 5), (page 1, id 8)
                // and (page 1, id 3) come out as ids 3, 8 and 5.
                val statement: Cursor2 = connection.prepare("SELECT * FROM annotations WHERE pdf_id = ? ORDER BY page ASC, id ASC")
                try {
                    statement.bindLong(1, id)
                    // Column positions are resolved once before the loop, the same way as in code
                    // 4.
                    val idIndex = e_2.z(statement, "id")
                    val pdfIdIndex = e_2.z(statement, "pdf_id")
                    val pageIndex = e_2.z(statement, "page")
                    val updatedAtIndex = e_2.z(statement, "updated_at")
                    val typeIndex = e_2.z(statement, "type")
                    val colorIndex = e_2.z(statement, "color")
                    val rectIndex = e_2.z(statement, "rect")
                    val isMetaAnnotationIndex = e_2.z(statement, "is_meta_annotation")
                    val metaKeyIndex = e_2.z(statement, "meta_key")
                    val coordinatesIndex = e_2.z(statement, "coordinates")
                    val stateIndex = e_2.z(statement, "state")
                    val isFromServerIndex = e_2.z(statement, "is_from_server")
                    val annotations = ArrayList<AnnotationEntity>()
                    // Each row is converted exactly as in code 4. A pdf with no rows gives an
                    // empty list.
                    while (statement.step()) {
                        val annotationId = if (statement.isNull(idIndex)) null else statement.getLong(idIndex)
                        val pdfId = statement.getLong(pdfIdIndex)
                        val page = statement.getLong(pageIndex).toInt()
                        val updatedAt = statement.getLong(updatedAtIndex)
                        val type = ResultUtils.toAnnotationType(statement.getLong(typeIndex).toInt())
                        val color = statement.getText(colorIndex)
                        val rect = ResultUtils.toRectF(if (statement.isNull(rectIndex)) null else statement.getText(rectIndex))
                        val isMetaAnnotation = statement.getLong(isMetaAnnotationIndex).toInt() != 0
                        val metaKey = statement.getText(metaKeyIndex)
                        val coordinatesJson = if (statement.isNull(coordinatesIndex)) null else statement.getText(coordinatesIndex)
                        val coordinates = ResultUtils.toCoordinates(coordinatesJson)
                        val state = ResultUtils.toAnnotationState(statement.getLong(stateIndex).toInt())
                        val isFromServer = statement.getLong(isFromServerIndex).toInt() != 0
                        annotations.add(AnnotationEntity(annotationId, pdfId, page, updatedAt, type, color, rect, isMetaAnnotation, metaKey, coordinates, state, isFromServer))
                    }
                    annotations
                } finally {
                    statement.close()
                }
            }
        }
    }
}
