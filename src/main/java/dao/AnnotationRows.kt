/*
 * Reads annotations rows (all columns, in table order) from a prepared statement.
 */
package dao

import android.graphics.RectF
import androidx.sqlite.SQLiteStatement
import annotation.entity.AnnotationEntity
import annotation.entity.Coordinates2
import com.google.gson.Gson
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType

object AnnotationRows {
    const val COLUMNS = "id, pdf_id, page, updated_at, type, color, rect, is_meta_annotation, meta_key, coordinates, state, is_from_server"

    private val gson = Gson()

    @JvmStatic
    fun read(s: SQLiteStatement): AnnotationEntity = AnnotationEntity(
        if (s.isNull(0)) null else s.getLong(0),
        s.getLong(1),
        s.getLong(2).toInt(),
        s.getLong(3),
        AnnotationType.fromValue(s.getLong(4).toInt()) ?: AnnotationType.NONE,
        s.getText(5),
        if (s.isNull(6)) null else gson.fromJson(s.getText(6), RectF::class.java),
        s.getLong(7) != 0L,
        s.getText(8),
        if (s.isNull(9)) null else gson.fromJson(s.getText(9), Coordinates2::class.java),
        AnnotationState.fromInt(s.getLong(10).toInt()),
        s.getLong(11) != 0L,
    )

    @JvmStatic
    fun readAll(s: SQLiteStatement): List<AnnotationEntity> {
        val rows = ArrayList<AnnotationEntity>()
        while (s.step()) rows.add(read(s))
        return rows
    }
}
