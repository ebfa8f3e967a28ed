/*
 * The editor's tools. Every tool is an AnnotationStyle, the type the host's tool API shares (NoneTool
 * means no tool). The markup, ink, polygon, note and stamp tools are the pdf.annotation styles; the
 * kinds below are the editor's own.
 */
package com.lorvivo.editor.sdk

import pdf.annotation.AnnotationStyle

typealias PdfTool = AnnotationStyle

/** Text editing; [paragraph] edits whole paragraphs instead of single lines. */
data class TextTool(val paragraph: Boolean = false) : AnnotationStyle

/** A drawn shape of [kind] in [color]. */
data class ShapeTool(val kind: Int, val color: Int) : AnnotationStyle

object EraseTool : AnnotationStyle

object CommentTool : AnnotationStyle

object FormTool : AnnotationStyle

object ImageTool : AnnotationStyle

object RedactTool : AnnotationStyle

object SignatureTool : AnnotationStyle

object EditModeTool : AnnotationStyle

object EditTextTool : AnnotationStyle

/** The edit that deletes the annotation it is applied to. */
object DeleteAction : pdf.annotation.RectEditOperation
