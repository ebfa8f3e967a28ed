/*
 * Builds and fills SQLite insert statements for the file lists and for annotations and their
 * per-type detail rows, with one adapter instance serving one table. The constructor's kind picks
 * both the SQL text that tableName returns and the branch that bindValue runs. Both when blocks
 * must therefore keep the same numbering, and each branch must bind its placeholders in the same
 * order as the columns in the matching SQL. Nullable fields are bound as SQL NULL, booleans as 1
 * or 0, and structured values are turned into text with Gson, ResultUtils or ArrayStringCodec
 * before binding.
 */
package app.database

import annotation.entity.AnnotationEntity
import annotation.entity.AnnotationSquigglyEntity
import annotation.entity.AnnotationStampEntity
import annotation.entity.AnnotationStrikeThroughEntity
import annotation.entity.AnnotationUnderlineEntity
import annotation.entity.CommentEntity
import annotation.entity.FileAttachmentEntity
import annotation.entity.FreeTextEntity
import annotation.entity.HighlightEntity
import annotation.entity.InkEntity
import annotation.entity.LineEntity
import annotation.entity.LinkEntity
import annotation.entity.PolygonEntity
import annotation.entity.PolylineEntity
import app.util3.BaseEncoder
import codec.ArrayStringCodec
import com.google.gson.Gson
import db.ResultUtils
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import sqlite.Cursor2

/**
 * Insert adapter for several tables; [kind] selects the insert statement
 * and how the given row object is bound to it.
 */
internal class MultiEntityInsertAdapter(private val kind: Int) :
    BaseEncoder() {
    /**
     * Despite its name, this returns a complete insert statement rather than a bare table name.
     * Any kind not listed from 0 to 14, including negative values, falls through to the underline
     * statement.
     */
    override val tableName: String
        get() = when (kind) {
            // The file-list tables use INSERT OR IGNORE, so a row that clashes with an existing
            // key is skipped and the stored row is kept. The nine placeholders match positions 1
            // to 9 in branch 0 of bindValue.
            0 -> "INSERT OR IGNORE INTO `all_files_data` (`File_Name`,`File_path`,`File_lastModified`,`File_lastOpen`,`File_lastFvrt`,`File_size`,`File_Is_Favorite`,`File_Is_Recent`,`extension`) VALUES (?,?,?,?,?,?,?,?,?)"
            // The doubled letters in these column names are the real column names, and the bind
            // calls in branch 1 follow this exact column order.
            1 -> "INSERT OR IGNORE INTO `all_files_storage_data` (`File_pathh`,`File_Namee`,`File_lastModifiedd`,`File_sizee`) VALUES (?,?,?,?)"
            // From here on the annotation tables use INSERT OR REPLACE, so a clashing row is
            // deleted and written again instead of being skipped. This parent table has twelve
            // columns, and each detail table below links to it through annotation_id.
            2 -> "INSERT OR REPLACE INTO `annotations` (`id`,`pdf_id`,`page`,`updated_at`,`type`,`color`,`rect`,`is_meta_annotation`,`meta_key`,`coordinates`,`state`,`is_from_server`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
            3 -> "INSERT OR REPLACE INTO `annotation_comments` (`id`,`annotation_id`,`content`,`type`,`author`,`comment_uuid`) VALUES (?,?,?,?,?,?)"
            4 -> "INSERT OR REPLACE INTO `annotation_file_attachment` (`id`,`annotation_id`,`attachment_type`,`file_name`,`file_path`,`file_size`) VALUES (?,?,?,?,?,?)"
            5 -> "INSERT OR REPLACE INTO `annotation_freetext` (`id`,`annotation_id`,`font_name`,`font_size`,`text_align`,`interior_color`,`content`) VALUES (?,?,?,?,?,?,?)"
            6 -> "INSERT OR REPLACE INTO `annotation_highlight` (`id`,`annotation_id`,`pdf_text`,`quads`) VALUES (?,?,?,?)"
            7 -> "INSERT OR REPLACE INTO `annotation_ink` (`id`,`annotation_id`,`inkList`,`is_signature`,`stroke_width`,`stroke_color`,`rotation_degrees`) VALUES (?,?,?,?,?,?,?)"
            8 -> "INSERT OR REPLACE INTO `annotation_line` (`id`,`annotation_id`,`line_points`,`start_style`,`end_style`,`border_width`) VALUES (?,?,?,?,?,?)"
            9 -> "INSERT OR REPLACE INTO `annotation_link` (`id`,`annotation_id`,`url`,`quads`) VALUES (?,?,?,?)"
            10 -> "INSERT OR REPLACE INTO `annotation_polygon` (`id`,`annotation_id`,`fill_color`,`vertices`) VALUES (?,?,?,?)"
            11 -> "INSERT OR REPLACE INTO `annotation_polyline` (`id`,`annotation_id`,`start_style`,`end_style`,`fill_color`,`vertices`) VALUES (?,?,?,?,?,?)"
            12 -> "INSERT OR REPLACE INTO `annotation_squiggly` (`id`,`annotation_id`,`pdf_text`,`quads`) VALUES (?,?,?,?)"
            13 -> "INSERT OR REPLACE INTO `annotation_stamp` (`id`,`annotation_id`,`stamp_type`,`author`,`custom_appearance_path`) VALUES (?,?,?,?,?)"
            14 -> "INSERT OR REPLACE INTO `annotation_strike_through` (`id`,`annotation_id`,`pdf_text`,`quads`) VALUES (?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `annotation_underline` (`id`,`annotation_id`,`pdf_text`,`quads`) VALUES (?,?,?,?)"
        }

    /**
     * Casts value to the type implied by kind and binds every placeholder by its 1-based index. A
     * value of the wrong type fails the cast with a ClassCastException before anything is bound.
     * Each branch binds all of its columns, either with data or with NULL, so none is left unset.
     */
    override fun bindValue(statement: Cursor2, value: Any) {
        when (kind) {
            // Every field of the file-list row is nullable, so each one goes through the same
            // let-or-bindNull pattern. A null name, path, time or size is stored as NULL rather
            // than as an empty string or zero.
            0 -> {
                val entity = value as AllFiles_RealmDataModel
                entity.file_Name?.let {
                    statement.bindText(1, it)
                } ?: run { statement.bindNull(1) }

                entity.file_path?.let {
                    statement.bindText(2, it)
                } ?: run { statement.bindNull(2) }

                entity.file_lastModified?.let {
                    statement.bindLong(3, it)
                } ?: run { statement.bindNull(3) }

                entity.file_lastOpen?.let {
                    statement.bindLong(4, it)
                } ?: run { statement.bindNull(4) }

                entity.file_lastFvrt?.let {
                    statement.bindLong(5, it)
                } ?: run { statement.bindNull(5) }

                entity.file_size?.let {
                    statement.bindLong(6, it)
                } ?: run { statement.bindNull(6) }
                // A nullable Boolean keeps three states: true becomes 1, false becomes 0, and null
                // becomes SQL NULL. For example, file_Is_Favorite = false binds 0L to column 7,
                // while a missing value binds NULL.
                val tmpFile_Is_Favorite: Int? = entity.file_Is_Favorite?.let { if (it) 1 else 0 }

                tmpFile_Is_Favorite?.let {
                    statement.bindLong(7, it.toLong())
                } ?: run { statement.bindNull(7) }
                val tmpFile_Is_Recent: Int? = entity.file_Is_Recent?.let { if (it) 1 else 0 }
                tmpFile_Is_Recent?.let {
                    statement.bindLong(8, it.toLong())
                } ?: run { statement.bindNull(8) }
                entity.extension?.let {
                    statement.bindText(9, it)
                } ?: run { statement.bindNull(9) }
            }

            // The four bind indices follow the column order of statement 1, which puts path before
            // name. This is the reverse of the order used for all_files_data.
            1 -> {
                val entity = value as All_Storage_Files_RealmDataModel
                entity.file_pathh?.let {
                    statement.bindText(1, it)
                } ?: run { statement.bindNull(1) }

                entity.file_Namee?.let {
                    statement.bindText(2, it)
                } ?: run { statement.bindNull(2) }

                entity.file_lastModifiedd?.let {
                    statement.bindLong(3, it)
                } ?: run { statement.bindNull(3) }

                entity.file_sizee?.let {
                    statement.bindLong(4, it)
                } ?: run { statement.bindNull(4) }
            }

            // pdfId, page, updatedAt, color and metaKey are bound directly with no null check, so
            // only id, rect and coordinates can end up NULL in this table.
            2 -> {
                val entity = value as AnnotationEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                // Parameters 2 to 5 follow the column list. page is widened from Int to Long, and
                // type is stored as the numeric value of its enum-like wrapper, not as its name.
                statement.bindLong(2, entity.pdfId)
                statement.bindLong(3, entity.page.toLong())
                statement.bindLong(4, entity.updatedAt)
                statement.bindLong(5, entity.type.value)
                statement.bindText(6, entity.color)
                // The rectangle is turned into text by ResultUtils. A null result leaves the rect
                // column NULL.
                val _tmp: String? = ResultUtils.rectToString(entity.rectF)
                _tmp?.let { statement.bindText(7, it) } ?: run {
                    statement.bindNull(7)
                }
                // isMetaAnnotation is a non-null Boolean, so it is always stored as 1 or 0 and
                // never as NULL.
                statement.bindLong(8, if (entity.isMetaAnnotation) 1L else 0L)
                statement.bindText(9, entity.metaKey)
                // coordinates is stored as a JSON string built by a new Gson instance on each
                // call. It is NULL when the field is null.
                val _tmp_1: String? = entity.coordinates?.let {
                    Gson().toJson(it)
                }
                _tmp_1?.let { statement.bindText(10, it) } ?: run {
                    statement.bindNull(10)
                }
                // state, like type, is stored through its numeric value. The last column records
                // isFromServer as 1 or 0.
                statement.bindLong(11, entity.state.value)
                statement.bindLong(12, if (entity.isFromServer) 1L else 0L)
            }

            // Only id and author are optional here. content and commentUUID are bound as text
            // directly, without a null check.
            3 -> {
                val entity = value as CommentEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                statement.bindText(3, entity.content)
                statement.bindLong(4, entity.type.value)
                entity.author?.let { statement.bindText(5, it) } ?: run {
                    statement.bindNull(5)
                }
                statement.bindText(6, entity.commentUUID)
            }

            // Every attachment field except id is bound without a null check. fileSize goes into
            // the table as text, not as a number.
            4 -> {
                val entity = value as FileAttachmentEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                statement.bindLong(3, entity.attachmentType.value)
                statement.bindText(4, entity.fileName)
                statement.bindText(5, entity.filePath)
                statement.bindText(6, entity.fileSize)
            }

            // fontSize is widened to Double for the REAL column 4. textAlign is widened to Long
            // for column 5.
            5 -> {
                val entity = value as FreeTextEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                statement.bindText(3, entity.fontName)
                // In this bindDouble call the value comes before the column index, which is the
                // reverse of bindLong and bindText.
                statement.bindDouble(entity.fontSize.toDouble(), 4)
                statement.bindLong(5, entity.textAlign.toLong())
                statement.bindText(6, entity.interiorColor)
                statement.bindText(7, entity.content)
            }

            6 -> {
                val entity = value as HighlightEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                entity.pdfText?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                entity.quads?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
            }

            // Ink rows keep their strokes as JSON, a signature flag as 1 or 0, and width and
            // rotation as doubles.
            7 -> {
                val entity = value as InkEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                // inkList is serialized with a fresh Gson instance. A null list binds NULL to
                // column 3.
                val _tmp: String? = entity.inkList?.let { Gson().toJson(it) }
                _tmp?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                statement.bindLong(4, if (entity.isSignature) 1L else 0L)
                // strokeWidth and rotationDegrees are widened to Double and bound to columns 5 and
                // 7, with strokeColor between them in column 6.
                statement.bindDouble(entity.strokeWidth.toDouble(), 5)
                statement.bindText(6, entity.strokeColor)
                statement.bindDouble(entity.rotationDegrees.toDouble(), 7)
            }

            // Line rows store their points as encoded text, plus optional start style, end style
            // and border width.
            8 -> {
                val entity = value as LineEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                // linePoints is passed to ArrayStringCodec.encode as it is. Whatever nullable
                // string comes back decides between text and NULL for column 3.
                val _tmp: String? = ArrayStringCodec.encode(62, entity.linePoints)
                _tmp?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                entity.startStyle?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
                entity.endStyle?.let { statement.bindText(5, it) } ?: run { statement.bindNull(5) }
                // A null borderWidth binds NULL. Otherwise the value is widened to Double for
                // column 6.
                entity.borderWidth?.let { statement.bindDouble(it.toDouble(), 6) } ?: run { statement.bindNull(6) }
            }

            9 -> {
                val entity = value as LinkEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                entity.url?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                entity.quads?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
            }

            // Polygon rows hold an optional fill colour in column 3 and encoded vertices in column
            // 4.
            10 -> {
                val entity = value as PolygonEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                entity.fillColor?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                // vertices are encoded only when present. A null vertices field or a null encoding
                // result both bind NULL to column 4.
                val _tmp: String? = entity.vertices?.let { ArrayStringCodec.encode(62, it) }
                _tmp?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
            }

            11 -> {
                val entity = value as PolylineEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                entity.startStyle?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                entity.endStyle?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
                entity.fillColor?.let { statement.bindText(5, it) } ?: run { statement.bindNull(5) }
                val _tmp: String? = entity.vertices?.let { ArrayStringCodec.encode(62, it) }
                _tmp?.let { statement.bindText(6, it) } ?: run { statement.bindNull(6) }
            }

            // Squiggly rows use the same four-column shape as highlight, strike-through and
            // underline: id, annotation_id, pdf_text and quads. The quads are already text and are
            // bound as they are.
            12 -> {
                val entity = value as AnnotationSquigglyEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                entity.pdfText?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                entity.quads?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
            }

            // Stamp rows store an optional numeric stamp type, an author and a custom appearance
            // path, and each of these may be NULL.
            13 -> {
                val entity = value as AnnotationStampEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                // stampType is widened to Long for column 3. A null stampType is stored as NULL,
                // not as 0.
                entity.stampType?.let { statement.bindLong(3, it.toLong()) } ?: run { statement.bindNull(3) }
                entity.author?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
                entity.customAppearancePath?.let { statement.bindText(5, it) } ?: run { statement.bindNull(5) }
            }

            // Strike-through rows are bound exactly like squiggly rows, differing only in the
            // entity type the value is cast to.
            14 -> {
                val entity = value as AnnotationStrikeThroughEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                entity.pdfText?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                entity.quads?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
            }

            else -> {
                // This default branch runs for every kind outside 0 to 14, matching the underline
                // statement in tableName. Any other row type passed here fails the cast.
                val entity = value as AnnotationUnderlineEntity
                entity.id?.let { statement.bindLong(1, it) } ?: run {
                    statement.bindNull(1)
                }
                statement.bindLong(2, entity.annotationId)
                entity.pdfText?.let { statement.bindText(3, it) } ?: run { statement.bindNull(3) }
                entity.quads?.let { statement.bindText(4, it) } ?: run { statement.bindNull(4) }
            }
        }
    }
}
