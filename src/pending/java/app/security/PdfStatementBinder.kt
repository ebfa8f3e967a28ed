/*
 * Writes one AnnotationEntity into a prepared statement, one column per field in a fixed order
 * from 1. Booleans are stored as 1 or 0, enum-like fields as their integer value, and the rect and
 * coordinates as JSON text.
 */
package app.security

import androidx.fragment.app.n0_2
import b8.Cursor2
import com.google.gson.Gson
import db.ResultUtils
import annotation.entity.AnnotationEntity

class PdfStatementBinder : StatementBinder<AnnotationEntity> {

    override fun onAttach(fragment: n0_2) {
    }

    override fun bindStatement(statement: Cursor2, entity: AnnotationEntity) {
        with(entity) {
            val entityId = id

            // A null id binds SQL NULL instead of failing, and index 13 repeats the same choice.
            if (entityId != null) statement.bindLong(1, entityId) else statement.bindNull(1)
            statement.bindLong(2, pdfId)
            statement.bindLong(3, page.toLong())
            statement.bindLong(4, updatedAt)
            statement.bindLong(5, type.value.toLong())
            statement.bindText(6, color)
            val rectJson = ResultUtils.rectToJson(rectF)
            if (rectJson != null) statement.bindText(7, rectJson) else statement.bindNull(7)
            statement.bindLong(8, if (isMetaAnnotation) 1L else 0L)
            statement.bindText(9, metaKey)
            // Uses a new Gson for each call. Null coordinates bind NULL, not JSON text.
            val coordsJson = coordinates?.let { Gson().toJson(it) }
            if (coordsJson != null) statement.bindText(10, coordsJson) else statement.bindNull(10)
            statement.bindLong(11, state.value.toLong())
            statement.bindLong(12, if (isFromServer) 1L else 0L)

            // The id is bound a second time for the WHERE clause.
            if (entityId != null) statement.bindLong(13, entityId) else statement.bindNull(13)
        }
    }
}
