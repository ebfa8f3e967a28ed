/*
 * Dispatches a one-argument callback on caseId, so one class can stand in for many small lambdas.
 * Each case casts its argument to the type that branch expects and returns a derived value, a
 * Boolean test result or Unit. An argument of another type throws ClassCastException at the cast.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import android.util.Log
import android.view.View
import annotation.model.AnnotPayload
import com.lorvivo.editor.sdk.PdfEditorView
import com.lorvivo.editor.sdk.PdfResult
import java.io.File
import app.resources.ViewIds
import app.annotation.AnnotationWriteOutcome
import pdf.annotation.InkStyle
import pdf.annotation.MarkupStyle
import pdf.annotation.NoteTap
import pdf.annotation.PolyStyle
import pdf.annotation.StampTap
import pdf.annotation.HitTestData

// One function object shared by several small callbacks; caseId picks the body to run.
class PdfViewFunction(@JvmField val caseId: Int) : Function1<Any?, Any?> {
	/**
	 * owner is not read; caseId is fixed at 29, which matches no listed case and runs the else
	 * branch.
	 */
	constructor(owner: kotlinx.serialization.KSerializer<*>) : this(29)

	override fun invoke(p1: Any?): Any? = when (caseId) {
		0 -> Unit.also { p1 as PdfResult }
		1 -> p1 is MarkupStyle
		2 -> p1 is NoteTap
		3 -> p1 is PolyStyle
		4 -> p1 is StampTap
		5 -> p1 is InkStyle && p1.signature
		6 -> p1 is InkStyle && !p1.signature
		7 -> (p1 as HitTestData).items.asSequence()
		8 -> File(p1 as String)
		9 -> (p1 as File).isDirectory
		// listFiles gives null when the path is not a directory or cannot be read, and an empty
		// sequence is returned in that case.
		10 -> (p1 as File).listFiles().let { files -> if (files != null) files.asSequence() else emptySequence() }
		// True only for a regular file with at least one byte; empty files and directories give
		// false.
		11 -> (p1 as File).run { isFile && length() > 0 }
		12 -> Unit.also {
			// The cast is nullable, so a null argument logs the text "null" rather than throwing.
			val selectedPositions = p1 as Array<Long>?
			Log.e("DTAINSTER", selectedPositions?.size.toString())
		}
		// Cases 13 to 22 always return Unit; the cast still throws if the argument is not of the
		// named type.
		13 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		14 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		15 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		16 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		17 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		18 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		19 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		20 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		21 -> Unit.also { p1 as PdfResult; PdfEditorView.POLY_BORDER_WIDTH_PT }
		22 -> Unit.also { p1 as Boolean; PdfEditorView.POLY_BORDER_WIDTH_PT }
		23 -> (p1 as AnnotPayload).page
		24 -> (p1 as AnnotPayload).updatedAt
		// A null type gives, for example, "unknown-subtype=" followed by status.
		25 -> (p1 as AnnotationWriteOutcome).run { "${type?.wire ?: "unknown-subtype"}=$status" }
		// False only for a view whose id is one of the two listed ids; any other view gives true.
		26 -> (p1 as View).run { id != ViewIds.ivHero && id != ViewIds.native_ad_shimmer }
		27 -> Unit.also { p1 as Boolean }
		28 -> Unit.also { (p1 as kotlinx.serialization.json.JsonBuilder).ignoreUnknownKeys = true }
		else -> Unit.also { (p1 as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder).annotations = emptyList() }
	}
}
