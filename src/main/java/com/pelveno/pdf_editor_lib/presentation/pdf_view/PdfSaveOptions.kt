/*
 * Collects save settings for a PDFView through chained calls, then savePdfium runs one save
 * through the view's editor. A non-blank password leads to an encrypted save, either to a copy
 * target or to the current path. Without one, the editor overwrites the previous path or saves to
 * a copy target. Editor callbacks are turned into suspending results. After a successful save, the
 * merged annotation JSON goes to the view's listener if one is set.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import com.pelveno.pdf_editor_lib.compat.CompatSurface
import app.editor.SaveMode
import com.lorvivo.editor.sdk.PdfResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.io.File

class PdfSaveOptions(private val pdfView: PDFView) {

    private var filePath: File? = null
    /**
     * Starts as true, so a save writes a copy unless overwriteExisting was called first.
     */
    private var saveAsCopy: Boolean = true
    private var pdfFilePassword: String? = null

    private fun currentTarget(): File? = pdfView.editor.currentPath?.let(::File)

    // Sibling of the current file, named "<name>_copy" or "<name>_copy.<ext>".
    private fun defaultCopyTarget(): File? =
        pdfView.editor.currentPath?.let {
            val file = File(it)
            val extension = file.extension
            // For "/docs/report.pdf" the copy is "/docs/report_copy.pdf", and for "/docs/notes" it
            // is "/docs/notes_copy".
            val copyName = if (extension.isEmpty()) {
                file.nameWithoutExtension + "_copy"
            } else {
                "${file.nameWithoutExtension}_copy.$extension"
            }
            File(file.parentFile, copyName)
        }

    fun saveAsCopy(filePath: File? = null) = apply {
        this.saveAsCopy = true
        this.filePath = filePath
    }

    fun saveAsCopy(filePath: String? = null) = apply {
        saveAsCopy(filePath?.let { File(it) })
    }

    fun saveAsCopy() = apply { saveAsCopy(filePath) }

    fun overwriteExisting() = apply {
        this.saveAsCopy = false
    }

    fun setPassword(password: String) : PdfSaveOptions{
        this.pdfFilePassword = password
        return this
    }

    private suspend fun dispatchMergedAnnotationsJson() {
        // Returns before querying the editor when no listener is registered.
        val callback = pdfView.mergedAnnotationsJsonListener ?: return
        val json = suspendCancellableCoroutine { cont ->
            pdfView.editor.getPdfiumJsonFromDb { result ->
                if (cont.isActive) {
                    cont.resume(result, onCancellation = {})
                }
            }
        }
        // Anything the listener throws is swallowed, so the save's outcome stays as already
        // decided.
        runCatching { callback.invoke(json) }
    }


    suspend fun savePdfium(): Boolean {
        val editor = pdfView.editor

        // An empty or blank password counts as none and falls through to the unencrypted save
        // paths.
        val safePassword = pdfFilePassword?.takeIf { it.isNotBlank() }
        if (safePassword != null) {
            val target = if (saveAsCopy) {
                filePath ?: defaultCopyTarget()
            } else {
                currentTarget()
            } ?: return false
            val result = suspendCancellableCoroutine { cont ->
                editor.saveEncrypted(target.absolutePath, safePassword, null, -1) { ok ->
                    cont.resume(ok)
                }
            }
            if (result) dispatchMergedAnnotationsJson()
            return result
        }

        // Overwriting does not resolve a File here; the editor writes back to the path it
        // remembers.
        val result = if (!saveAsCopy) {
            suspendCancellableCoroutine { cont ->
                editor.saveOnPreviousPath { result ->
                    cont.resume((result as? PdfResult)?.isSuccess == true)
                }
            }
        } else {
            val target = filePath ?: defaultCopyTarget() ?: return false
            suspendCancellableCoroutine { cont ->
                editor.save(target.absolutePath, SaveMode.COPY) { result ->
                    cont.resume((result as? PdfResult)?.isSuccess == true)
                }
            }
        }


        if (result) {
            dispatchMergedAnnotationsJson()
        }
        return result
    }

    /**
     * Whether the file has annotation content worth persisting. This maps to the
     * editor's single unsaved-changes flag.
     */
    suspend fun hasActiveNonMetaAnnotations(): Boolean =
        pdfView.editor.hasUnsavedChanges


    /**
     * Reads the same unsaved-changes flag as hasActiveNonMetaAnnotations, so both always agree.
     */
    suspend fun hasAnyNonMetaAnnotations(): Boolean =
        pdfView.editor.hasUnsavedChanges


    suspend fun hasDeletedCommentAnnotations(): Boolean =
        throw CompatSurface.unsupportedNow(
            "PdfSaveOptions.hasDeletedCommentAnnotations",
            "there is no per-subtype tombstone query above the editor view, and " +
                "answering `false` would be a guess a caller might skip a save on"
        )

    /**
     * Clears the editor's unsaved annotations, after which hasUnsavedChanges no longer reflects
     * them.
     */
    fun discardChanged() {
        pdfView.editor.discardUnsavedAnnotations {}
    }

}
