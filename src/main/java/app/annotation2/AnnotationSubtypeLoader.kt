/*
 * Reads or removes the per-type detail row that belongs to one annotation, choosing the table from
 * an integer kind. A caller builds the loader with an annotation id and a kind, then invokes it
 * with a SQLiteConnection. invoke matches the kind, prepares one statement and binds the id as its only
 * parameter. It then either steps once to map the first matching row into an entity, or runs a
 * DELETE. Every branch closes its statement in a finally block, so a mapping error still releases
 * it; kind 13 goes to a private helper, and any kind without its own branch falls through to the
 * underline table.
 */
package app.annotation2

import app.annotation.FloatMatrixTypeToken
import annotation.entity.AnnotationSquigglyEntity
import annotation.entity.AnnotationStampEntity
import annotation.entity.AnnotationStrikeThroughEntity
import annotation.entity.AnnotationUnderlineEntity
import annotation.entity.AttachmentType
import annotation.entity.FileAttachmentEntity
import annotation.entity.FreeTextEntity
import annotation.entity.HighlightEntity
import annotation.entity.InkEntity
import annotation.entity.LineEntity
import annotation.entity.LinkEntity
import annotation.entity.PolygonEntity
import annotation.entity.PolylineEntity
import androidx.room.util.getTotalChangedRows
import com.bumptech.glide.e_2
import com.google.gson.Gson
import kotlin.jvm.functions.Function1
import androidx.sqlite.SQLiteConnection

/**
 * Loads the subtype row of an annotation, or deletes it, depending on [kind].
 */
class AnnotationSubtypeLoader(
    @JvmField
    val annotationId: Long,

    @JvmField
    val kind: Int,
) : Function1<SQLiteConnection, Any?> {

    /**
     * The result is typed Any? because the branches yield different entity classes, null when no
     * row matches, or the value of a delete branch, so callers must check the runtime type against
     * the kind they passed. Load kinds: 3 file attachment, 4 free text, 5 highlight, 6 ink, 7
     * line, 8 link, 9 polygon, 10 polyline, 11 squiggly, 12 stamp, 13 strike-through. Kinds 0, 1
     * and 2 delete from the link, underline and highlight tables.
     */
    override fun invoke(p1: SQLiteConnection): Any? {
        return when (kind) {
            5 -> {
                // LIMIT 1 means at most one row is mapped even if several detail rows share the
                // annotation id; which one comes back is left to SQLite.
                val c = p1.prepare("SELECT * FROM annotation_highlight WHERE annotation_id = ? LIMIT 1")
                try {
                    // The query has a single placeholder, so index 1 targets the ? in the WHERE
                    // clause; the value must be bound before step() runs the query.
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "pdf_text")
                    val columnIndexOrThrow4 = e_2.z(c, "quads")
                    // step() returning false means no detail row exists, and the branch yields
                    // null instead of an entity, so a missing row is not treated as an error.
                    if (c.step()) {
                        // id is nullable and comes back as null for a NULL column, while
                        // annotation_id is read without a null check because the row was matched
                        // on it.
                        HighlightEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            if (c.isNull(columnIndexOrThrow3)) null else c.getText(columnIndexOrThrow3),
                            if (c.isNull(columnIndexOrThrow4)) null else c.getText(columnIndexOrThrow4)
                        )
                    } else {
                        null
                    }
                } finally {
                    // Runs whether the mapping succeeded or threw, so this branch never leaves the
                    // prepared statement open.
                    c.close()
                }
            }

            11 ->{
                val c = p1.prepare("SELECT * FROM annotation_squiggly WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "pdf_text")
                    val columnIndexOrThrow4 = e_2.z(c, "quads")
                    if (c.step()) {
                        // Same column layout as the highlight branch; only the table and the
                        // entity type differ.
                        AnnotationSquigglyEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            if (c.isNull(columnIndexOrThrow3)) null else c.getText(columnIndexOrThrow3),
                            if (c.isNull(columnIndexOrThrow4)) null else c.getText(columnIndexOrThrow4)
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            8 ->{
                val c = p1.prepare("SELECT * FROM annotation_link WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "url")
                    val columnIndexOrThrow4 = e_2.z(c, "quads")
                    if (c.step()) {
                        // The third value comes from the url column rather than pdf_text, and both
                        // url and quads may be NULL.
                        LinkEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            if (c.isNull(columnIndexOrThrow3)) null else c.getText(columnIndexOrThrow3),
                            if (c.isNull(columnIndexOrThrow4)) null else c.getText(columnIndexOrThrow4)
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            4 ->{
                val c = p1.prepare("SELECT * FROM annotation_freetext WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "font_name")
                    val columnIndexOrThrow4 = e_2.z(c, "font_size")
                    val columnIndexOrThrow5 = e_2.z(c, "text_align")
                    val columnIndexOrThrow6 = e_2.z(c, "interior_color")
                    val columnIndexOrThrow7 = e_2.z(c, "content")
                    if (c.step()) {
                        // Only id is null-checked here: font_name, interior_color and content are
                        // read directly as text. font_size comes back as a double narrowed to
                        // Float, and text_align as a long narrowed to Int, so 2L becomes 2.
                        FreeTextEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            c.getText(columnIndexOrThrow3),
                            c.getDouble(columnIndexOrThrow4).toFloat(),
                            c.getLong(columnIndexOrThrow5).toInt(),
                            c.getText(columnIndexOrThrow6),
                            c.getText(columnIndexOrThrow7)
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            12 ->{
                val c = p1.prepare("SELECT * FROM annotation_stamp WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "stamp_type")
                    val columnIndexOrThrow4 = e_2.z(c, "author")
                    val columnIndexOrThrow5 = e_2.z(c, "custom_appearance_path")
                    if (c.step()) {
                        // stamp_type is stored as an integer and narrowed to Int, with NULL kept
                        // as null; author and custom_appearance_path stay nullable text.
                        AnnotationStampEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            if (c.isNull(columnIndexOrThrow3)) null else c.getLong(columnIndexOrThrow3).toInt(),
                            if (c.isNull(columnIndexOrThrow4)) null else c.getText(columnIndexOrThrow4),
                            if (c.isNull(columnIndexOrThrow5)) null else c.getText(columnIndexOrThrow5)
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            9 ->{
                val c = p1.prepare("SELECT * FROM annotation_polygon WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "fill_color")
                    val columnIndexOrThrow4 = e_2.z(c, "vertices")
                    if (c.step()) {
                        PolygonEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            if (c.isNull(columnIndexOrThrow3)) null else c.getText(columnIndexOrThrow3),
                            if (c.isNull(columnIndexOrThrow4)) {
                                null
                            } else {
                                // vertices are stored as comma-separated numbers, and pieces that
                                // do not parse are dropped instead of failing. For example,
                                // "10,20,x,30" yields [10.0, 20.0, 30.0], and an empty string
                                // yields an empty array because its single empty piece does not
                                // parse.
                                c.getText(
                                    columnIndexOrThrow4
                                ).split(",").mapNotNull { it.toFloatOrNull() }.toFloatArray()
                            }
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            10 ->{
                val c = p1.prepare("SELECT * FROM annotation_polyline WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "start_style")
                    val columnIndexOrThrow4 = e_2.z(c, "end_style")
                    val columnIndexOrThrow5 = e_2.z(c, "fill_color")
                    val columnIndexOrThrow6 = e_2.z(c, "vertices")
                    if (c.step()) {
                        // Polyline keeps start_style, end_style and fill_color as nullable text
                        // and parses vertices the same way as the polygon branch.
                        PolylineEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            if (c.isNull(columnIndexOrThrow3)) null else c.getText(columnIndexOrThrow3),
                            if (c.isNull(columnIndexOrThrow4)) null else c.getText(columnIndexOrThrow4),
                            if (c.isNull(columnIndexOrThrow5)) null else c.getText(columnIndexOrThrow5),
                            if (c.isNull(columnIndexOrThrow6)) {
                                null
                            } else {
                                c.getText(
                                    columnIndexOrThrow6
                                ).split(",").mapNotNull { it.toFloatOrNull() }.toFloatArray()
                            }
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            7 ->{
                val c = p1.prepare("SELECT * FROM annotation_line WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "line_points")
                    val columnIndexOrThrow4 = e_2.z(c, "start_style")
                    val columnIndexOrThrow5 = e_2.z(c, "end_style")
                    val columnIndexOrThrow6 = e_2.z(c, "border_width")
                    if (c.step()) {
                        // line_points is required: a NULL column reaches error(), which throws
                        // IllegalStateException out of invoke after the finally block closes the
                        // statement. A non-NULL value that does not parse, such as "a,b", does not
                        // throw and yields an empty array. border_width is optional and is
                        // narrowed from double to Float.
                        LineEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            (if (c.isNull(columnIndexOrThrow3)) {
                                null
                            } else {
                                c.getText(
                                    columnIndexOrThrow3
                                ).split(",").mapNotNull { it.toFloatOrNull() }.toFloatArray()
                            })
                                ?: error("Expected NON-NULL 'kotlin.FloatArray', but it was NULL."),
                            if (c.isNull(columnIndexOrThrow4)) null else c.getText(columnIndexOrThrow4),
                            if (c.isNull(columnIndexOrThrow5)) null else c.getText(columnIndexOrThrow5),
                            if (c.isNull(columnIndexOrThrow6)) null else c.getDouble(columnIndexOrThrow6)
                                .toFloat()
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            6 ->{
                val c = p1.prepare("SELECT * FROM annotation_ink WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "inkList")
                    val columnIndexOrThrow4 = e_2.z(c, "is_signature")
                    val columnIndexOrThrow5 = e_2.z(c, "stroke_width")
                    val columnIndexOrThrow6 = e_2.z(c, "stroke_color")
                    val columnIndexOrThrow7 = e_2.z(c, "rotation_degrees")
                    if (c.step()) {
                        // is_signature is stored as an integer, and any nonzero value, such as 1
                        // or -1, becomes true. stroke_width and rotation_degrees are narrowed from
                        // double to Float, and stroke_color is read without a null check.
                        InkEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            (if (c.isNull(columnIndexOrThrow3)) null else c.getText(columnIndexOrThrow3)
                                ?.takeIf { it.isNotEmpty() }
                                ?.let {
                                    // inkList holds JSON for an array of float arrays, and the
                                    // type token supplies the generic type Gson needs, so
                                    // "[[1,2],[3,4]]" becomes two strokes of two floats each. NULL
                                    // and empty text both skip parsing and end in error(), so a
                                    // row without ink data throws instead of returning an entity.
                                    val type = FloatMatrixTypeToken().type
                                    // Malformed JSON makes Gson throw, and the finally block still
                                    // closes the statement.
                                    Gson().fromJson<Array<FloatArray>>(it, type)
                                })
                                ?: error("Expected NON-NULL 'kotlin.Array<kotlin.FloatArray>', but it was NULL."),
                            c.getLong(columnIndexOrThrow4).toInt() != 0,
                            c.getDouble(columnIndexOrThrow5).toFloat(),
                            c.getText(columnIndexOrThrow6),
                            c.getDouble(columnIndexOrThrow7).toFloat()
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            3 ->{
                val c = p1.prepare("SELECT * FROM annotation_file_attachment WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "attachment_type")
                    val columnIndexOrThrow4 = e_2.z(c, "file_name")
                    val columnIndexOrThrow5 = e_2.z(c, "file_path")
                    val columnIndexOrThrow6 = e_2.z(c, "file_size")
                    if (c.step()) {
                        // attachment_type holds a numeric code that is matched against
                        // AttachmentType.allTypes. Any code not found there falls back to
                        // PAPER_CLIP instead of failing. file_size is read as text, not as a
                        // number.
                        FileAttachmentEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            c.getLong(columnIndexOrThrow3).toInt().let { code ->
                                AttachmentType.allTypes.find { it.code == code } ?: AttachmentType.PAPER_CLIP
                            },
                            c.getText(columnIndexOrThrow4),
                            c.getText(columnIndexOrThrow5),
                            c.getText(columnIndexOrThrow6)
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }

            // run makes the SQLiteConnection the receiver, so prepare and this both refer to p1. Unlike
            // the loads, the DELETE has no LIMIT and removes every link row for the annotation,
            // and the result of step() is ignored. The branch's value is that of the last call
            // inside try.
            0 -> p1.run {
                val st = prepare("DELETE FROM annotation_link WHERE annotation_id = ?")
                try {
                    st.bindLong(1, annotationId)
                    st.step()
                    getTotalChangedRows(this)
                } finally {
                    st.close()
                }
            }

            // Same delete sequence as kind 0, but against annotation_underline; kind 1 deletes
            // underlines, while any unlisted kind loads them.
            1 -> p1.run {
                val st = prepare("DELETE FROM annotation_underline WHERE annotation_id = ?")
                try {
                    st.bindLong(1, annotationId)
                    st.step()
                    getTotalChangedRows(this)
                } finally {
                    st.close()
                }
            }

            // Same delete sequence against annotation_highlight; kind 5 is the matching load.
            2 -> p1.run {
                val st = prepare("DELETE FROM annotation_highlight WHERE annotation_id = ?")
                try {
                    st.bindLong(1, annotationId)
                    st.step()
                    getTotalChangedRows(this)
                } finally {
                    st.close()
                }
            }

            // Strike-through loading lives in a helper with a typed return, but invoke still hands
            // the result back as Any?.
            13 -> {
                loadStrikeThrough(p1)
            }

            else ->{
                // Reached for every kind without its own branch, including negatives and values
                // above 13, so an unexpected kind loads an underline row, or null, rather than
                // throwing.
                val c = p1.prepare("SELECT * FROM annotation_underline WHERE annotation_id = ? LIMIT 1")
                try {
                    c.bindLong(1, annotationId)
                    val columnIndexOrThrow = e_2.z(c, "id")
                    val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
                    val columnIndexOrThrow3 = e_2.z(c, "pdf_text")
                    val columnIndexOrThrow4 = e_2.z(c, "quads")
                    if (c.step()) {
                        AnnotationUnderlineEntity(
                            if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                            c.getLong(columnIndexOrThrow2),
                            if (c.isNull(columnIndexOrThrow3)) null else c.getText(columnIndexOrThrow3),
                            if (c.isNull(columnIndexOrThrow4)) null else c.getText(columnIndexOrThrow4)
                        )
                    } else {
                        null
                    }
                } finally {
                    c.close()
                }
            }
        }
    }

    /**
     * Returns the strike-through detail for annotationId, or null when no row matches, with the
     * same column mapping as the highlight branch of invoke.
     */
    private fun loadStrikeThrough(p1: SQLiteConnection): AnnotationStrikeThroughEntity? {
        val c = p1.prepare("SELECT * FROM annotation_strike_through WHERE annotation_id = ? LIMIT 1")
        try {
            c.bindLong(1, annotationId)
            val columnIndexOrThrow = e_2.z(c, "id")
            val columnIndexOrThrow2 = e_2.z(c, "annotation_id")
            val columnIndexOrThrow3 = e_2.z(c, "pdf_text")
            val columnIndexOrThrow4 = e_2.z(c, "quads")
            // The if expression is the return value, so the finally block closes the statement
            // after the entity is built and before the caller receives it.
            return if (c.step()) {
                AnnotationStrikeThroughEntity(
                    if (c.isNull(columnIndexOrThrow)) null else c.getLong(columnIndexOrThrow),
                    c.getLong(columnIndexOrThrow2),
                    if (c.isNull(columnIndexOrThrow3)) null else c.getText(columnIndexOrThrow3),
                    if (c.isNull(columnIndexOrThrow4)) null else c.getText(columnIndexOrThrow4)
                )
            } else {
                null
            }
        } finally {
            c.close()
        }
    }
}
