/*
 * Turns one stored annotation into the app's typed annotation model by reading its comments and
 * its type-specific row from the local database. mapAnnotation first builds a base
 * AnnotationModel2 from the entity and then loads the comment rows. It then maps the stored entity
 * type to an AnnotationType, queries the DAO for that type, and wraps the base model, the
 * converted details and usually the comments in the matching relational model. Point geometry is
 * converted against the page height so each stored y becomes pageHeightPdfPt minus y, while quad
 * data goes to AnnotationSaver.fromJson2 with the same height. A missing id, a missing subtype row
 * or an unmapped type yields null.
 */
package com.lorvivo.editor.data

import annotations.AnnotationWithCommentRelationalModel2
import annotations.AnnotationWithFileAttachmentRelationalModel2
import annotations.AnnotationWithFreeTextRelationalModel2
import annotations.AnnotationWithHighlightRelationalModel2
import annotations.AnnotationWithInkRelationalModel2
import annotations.AnnotationWithLineRelationalModel2
import annotations.AnnotationWithLinkRelationalModel2
import annotations.AnnotationWithPolygonRelationalModel2
import annotations.AnnotationWithPolylineRelationalModel2
import annotations.AnnotationWithReferenceRelationalModel2
import annotations.AnnotationWithSquigglyRelationalModel2
import annotations.AnnotationWithStampRelationalModel2
import annotations.AnnotationWithStrikeThroughRelationalModel2
import annotations.AnnotationWithUnderlineRelationalModel2
import app.annotation.AnnotationSaver
import app.annotation.FloatProvider
import annotation.entity.AnnotationEntity
import entity.AnnotationEntityType
import annotation.model.AnnotationModel2
import annotation.model.CommentData
import annotation.model.CommentModel2
import annotation.model.FileAttachmentModel2
import annotation.model.FreeTextModel2
import annotation.model.HighlightModel2
import annotation.model.InkModel2
import annotation.model.LineModel2
import annotation.model.LinkModel2
import annotation.model.PolyLineData
import annotation.model.PolygonModel2
import annotation.model.PolylineModel2
import annotation.model.SquigglyModel2
import annotation.model.StampModel2

/**
 * Holds the database whose DAOs supply comment and subtype rows; every lookup happens inside
 * mapAnnotation, which suspends and so must be called from a coroutine.
 */
internal class AnnotationRepository(
    private val database: LibDatabase,
    private val backend: FloatProvider
) {
    // Maps a stored annotation entity, with its comments and its type-specific row,
    // to the annotation model the app uses.
    suspend fun mapAnnotation(annotation: AnnotationEntity, pageHeightPdfPt:Float): AnnotationWithReferenceRelationalModel2? {
        // Without a stored id there is nothing to join comment or subtype rows to, so an entity
        // with no id maps to null before any query runs.
        val annotationId = annotation.id ?: return null
        // The rect is passed through e_2.w together with the page height, and every other base
        // field is copied as stored. The id fallback of 0 can never apply here because the early
        // return above already proved the id non-null.
        val aMappedAnnotation = AnnotationModel2(
            annotation.id ?: 0,
            annotation.documentId,
            annotation.pageIndex,
            annotation.createdAt,
            annotation.type,
            annotation.author,
            com.bumptech.glide.e_2.w(annotation.rect, pageHeightPdfPt),
            annotation.hidden,
            annotation.contents,
            annotation.style,
            annotation.border,
            annotation.locked
        )

        // Comments are loaded for every type, including free text and stamps whose models never
        // receive them; a comment row without an id is given 0.
        val comments = database.commentDao().getAnnotationComments(annotationId).map { comment ->
            CommentModel2(comment.id ?: 0, comment.state, comment.author, comment.text, comment.annotationId)
        }

        // Stored types without an app annotation type map to null.
        val annotationType = when (annotation.type) {
            AnnotationEntityType.COMMENT -> AnnotationType.COMMENT
            AnnotationEntityType.HIGHLIGHT -> AnnotationType.HIGHLIGHT
            AnnotationEntityType.STRIKE_THROUGH -> AnnotationType.STRIKE_THROUGH
            AnnotationEntityType.UNDERLINE -> AnnotationType.UNDERLINE
            AnnotationEntityType.SQUIGGLY -> AnnotationType.SQUIGGLY
            AnnotationEntityType.INK -> AnnotationType.INK
            AnnotationEntityType.LINE -> AnnotationType.LINE
            // UNSUPPORTED rows map to null, which sends the second when to its null branch without
            // touching any subtype table.
            AnnotationEntityType.UNSUPPORTED -> null
            AnnotationEntityType.FILE_ATTACHMENT -> AnnotationType.FILE_ATTACHMENT
            AnnotationEntityType.POLYGON -> AnnotationType.POLYGON
            AnnotationEntityType.POLYLINE -> AnnotationType.POLYLINE
            AnnotationEntityType.FREE_TEXT -> AnnotationType.FREE_TEXT
            AnnotationEntityType.STAMP -> AnnotationType.STAMP
            AnnotationEntityType.LINK -> AnnotationType.LINK
        }

        // Each subtype row is translated into its model and combined with the base
        // annotation data and, except for free text and stamps, its comments.
        return when (annotationType) {
            AnnotationType.COMMENT -> {
                // A comment annotation has no subtype table of its own and its content is the
                // comment list, so one with no comment rows maps to null.
                if (comments.isEmpty()) {
                    null
                } else {
                    AnnotationWithCommentRelationalModel2(
                        aMappedAnnotation,
                        comments
                    )
                }
            }

            AnnotationType.HIGHLIGHT -> {
                // Every subtype branch returns null from the whole function when its row is
                // absent, so such an annotation is dropped rather than shown with empty details.
                val entity = database.highlightDao().getAnnotationHighlight(annotationId) ?: return null
                // The stored quads are decoded by AnnotationSaver.fromJson2 with the page height,
                // the same decoding used by the underline, strike-through, squiggly and link
                // branches.
                val rectsPdfPt = AnnotationSaver.fromJson2(entity.quads, pageHeightPdfPt)
                AnnotationWithHighlightRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = HighlightModel2(entity.id ?: 0, entity.annotationId, entity.pdfText, rectsPdfPt),
                    comments = comments
                )
            }

            AnnotationType.UNDERLINE -> {
                val entity = database.underlineDao().getAnnotationUnderline(annotationId) ?: return null

                // Underline details reuse PolyLineData, whose argument order differs from
                // HighlightModel2: row id, text, decoded quads, then annotation id.
                AnnotationWithUnderlineRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = PolyLineData(entity.id ?: 0, entity.pdfText, AnnotationSaver.fromJson2(entity.quads,pageHeightPdfPt), entity.annotationId),
                    comments = comments
                )
            }

            AnnotationType.STRIKE_THROUGH -> {
                val entity =
                    database.strikeThroughDao().getStrikeThrough(annotationId) ?: return null
                val rectsPdfPt = AnnotationSaver.fromJson2(entity.quads, pageHeightPdfPt)

                // CommentData is filled in the order text, rects, annotation id, row id, so the
                // two ids sit at the end in the reverse of most other models here.
                AnnotationWithStrikeThroughRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = CommentData(
                        entity.pdfText,
                        rectsPdfPt,
                        entity.annotationId,
                        entity.id ?: 0
                    ),
                    comments = comments
                )
            }

            AnnotationType.SQUIGGLY -> {
                val entity =
                    database.squigglyDao().getSquiggly(annotationId) ?: return null
                val rectsPdfPt = AnnotationSaver.fromJson2(entity.quads, pageHeightPdfPt)

                // SquigglyModel2 takes the row id before the annotation id, unlike CommentData in
                // the branch above.
                AnnotationWithSquigglyRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = SquigglyModel2(
                        entity.pdfText,
                        rectsPdfPt,
                        entity.id ?: 0,
                        entity.annotationId
                    ),
                    comments = comments
                )
            }

            AnnotationType.INK -> {
                val entity = database.inkDao().getAnnotationInk(annotationId) ?: return null
                // The loop below treats each stroke as interleaved x, y pairs and builds a new
                // array per stroke, so the entity's arrays are never modified.
                val mappedInkPoints = entity.inkList.toList()

                val mappedInkList = mappedInkPoints.map { pointsArray ->
                    if (pointsArray == null) {
                        // A null stroke becomes an empty array, so the resulting list holds no
                        // nulls.
                        FloatArray(0)
                    } else if (pointsArray.size % 2 != 0) {
                        // An odd-length stroke cannot be split into pairs, so it is copied with no
                        // value flipped.
                        pointsArray.copyOf()
                    } else {
                        FloatArray(pointsArray.size).also { mapped ->
                            var i = 0
                            // The even-length check above guarantees that i + 1 stays in range on
                            // every step.
                            while (i < pointsArray.size) {
                                mapped[i] = pointsArray[i]
                                // Flips y against the page height: with pageHeightPdfPt 792 a
                                // stored point (100, 700) becomes (100, 92), and applying the same
                                // flip again restores 700.
                                mapped[i + 1] = pageHeightPdfPt - pointsArray[i + 1]
                                i += 2
                            }
                        }
                    }
                }.toMutableList()

                // The strokes go to InkModel2 as a mutable list of fresh arrays, together with the
                // stored signature flag, stroke width, color and rotation.
                AnnotationWithInkRelationalModel2(
                    aMappedAnnotation,
                    InkModel2(entity.id ?: 0, mappedInkList, entity.annotationId, entity.isSignature, entity.strokeWidth, entity.strokeColor, entity.rotationDegrees),
                    comments
                )
            }

            AnnotationType.LINE -> {
                val entity = database.lineDao().getAnnotationLine(annotationId) ?: return null
                val rawLinePoints = entity.linePoints
                // Line points follow the ink stroke rules but are never null: odd lengths are
                // copied unflipped, and even lengths have every second value mirrored, so [10, 20,
                // 30, 40] with height 100 becomes [10, 80, 30, 60].
                val mappedLinePoints = when {
                    rawLinePoints.size % 2 != 0 -> rawLinePoints.copyOf()
                    else -> FloatArray(rawLinePoints.size).also { mapped ->
                        var i = 0
                        while (i < rawLinePoints.size) {
                            mapped[i] = rawLinePoints[i]
                            mapped[i + 1] = pageHeightPdfPt - rawLinePoints[i + 1]
                            i += 2
                        }
                    }
                }

                AnnotationWithLineRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = LineModel2(entity.id ?: 0, entity.startStyle, entity.endStyle, entity.borderWidth, "", entity.annotationId, mappedLinePoints),
                    comments = comments
                )
            }

            AnnotationType.POLYGON -> {
                val entity = database.polygonDao().getAnnotationPolygon(annotationId) ?: return null
                val rawVertices = entity.vertices
                val mappedVertices = when {
                    // A null vertex array stays null in PolygonModel2 instead of becoming empty,
                    // unlike a null ink stroke.
                    rawVertices == null -> null
                    // As with ink and lines, an odd number of values is copied without flipping.
                    rawVertices.size % 2 != 0 -> rawVertices.copyOf()
                    else -> FloatArray(rawVertices.size).also { mapped ->
                        var i = 0
                        while (i < rawVertices.size) {
                            mapped[i] = rawVertices[i]
                            mapped[i + 1] = pageHeightPdfPt - rawVertices[i + 1]
                            i += 2
                        }
                    }
                }

                AnnotationWithPolygonRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = PolygonModel2(entity.id ?: 0, entity.fillColor, mappedVertices, entity.annotationId),
                    comments = comments
                )
            }

            AnnotationType.POLYLINE -> {
                val entity = database.polylineDao().getAnnotationPolyline(annotationId) ?: return null
                val rawVertices = entity.vertices
                // Polyline vertices use the same null, odd-length and flip rules as polygons, and
                // the model also carries the stored start and end styles.
                val mappedVertices = when {
                    rawVertices == null -> null
                    rawVertices.size % 2 != 0 -> rawVertices.copyOf()
                    else -> FloatArray(rawVertices.size).also { mapped ->
                        var i = 0
                        while (i < rawVertices.size) {
                            mapped[i] = rawVertices[i]
                            mapped[i + 1] = pageHeightPdfPt - rawVertices[i + 1]
                            i += 2
                        }
                    }
                }

                AnnotationWithPolylineRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = PolylineModel2(entity.id ?: 0, entity.fillColor, mappedVertices, entity.startStyle, entity.endStyle, entity.annotationId),
                    comments = comments
                )
            }

            AnnotationType.FREE_TEXT -> {
                val entity =
                    database.freeTextDao().getFreeText(annotationId) ?: return null

                // Free text details carry font, size, alignment, border color and content as
                // stored, and the comment list loaded above is not passed on.
                AnnotationWithFreeTextRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = FreeTextModel2(
                        entity.fontName,
                        entity.fontSize,
                        entity.alignmentType,
                        entity.borderColor,
                        entity.content,
                        entity.annotationId,
                        entity.id ?: 0
                    )
                )
            }

            AnnotationType.STAMP -> {
                val entity = database.stampDao().getAnnotationStamp(annotationId) ?: return null

                // Stamp details are ordered row id, type, author, annotation id, file path, and
                // like free text they carry no comments.
                AnnotationWithStampRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = StampModel2(entity.id ?: 0, entity.type, entity.author, entity.annotationId ,entity.filePath)
                )
            }

            AnnotationType.LINK -> {
                val entity = database.linkDao().getAnnotationLink(annotationId) ?: return null
                // Link areas are decoded from quads the same way as highlights, so both share one
                // coordinate convention.
                val rectsPdfPt = AnnotationSaver.fromJson2(entity.quads, pageHeightPdfPt)

                AnnotationWithLinkRelationalModel2(
                    annotation = aMappedAnnotation,
                    details = LinkModel2(entity.id ?: 0, entity.url, rectsPdfPt, entity.annotationId),
                    comments = comments
                )
            }

            AnnotationType.FILE_ATTACHMENT -> {
                val entity = database.fileAttachmentDao().getAnnotationFile(annotationId) ?: return null

                // File attachment details keep the stored name, type, path and size unchanged, and
                // no geometry conversion applies.
                AnnotationWithFileAttachmentRelationalModel2(
                    aMappedAnnotation,
                    FileAttachmentModel2(entity.id ?: 0, entity.annotationId, entity.fileName, entity.attachmentType, entity.filePath, entity.fileSize),
                    comments
                )
            }

            // Reached only for UNSUPPORTED entities, which the first when mapped to null.
            null -> null
        }
    }
}
