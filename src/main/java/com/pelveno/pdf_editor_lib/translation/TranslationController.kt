/*
 * Offers page, document and toggle translation for a PDFView backed by a TranslationService. Every
 * one of these calls throws the exception built by CommonUtils.reportUnsupported from
 * CompatSurface, the method name and a reason. No call ever hands back a TranslationPageResult.
 * Only isShowingTranslation and isOfflineEngine return values.
 */
package com.pelveno.pdf_editor_lib.translation

import androidx.annotation.Keep

import com.pelveno.pdf_editor_lib.compat.CompatSurface
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView

import firebase.util.CommonUtils

@Keep
class TranslationController(
    private val pdfView: PDFView,
    private val service: TranslationService
) {

    /**
     * Whether a translation is currently shown.
     */
    var isShowingTranslation: Boolean = false
        /**
         * Only this class can assign it, and no method here does, so it reads false.
         */
        private set

    /**
     * This is a custom getter, so each read asks the service again and caches nothing.
     */
    val isOfflineEngine: Boolean get() = service.isOfflineCapable

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    suspend fun translateCurrentPage(
        sourceLanguage: String,
        targetLanguage: String,
    ): TranslationPageResult? {
        // Although the return type is nullable, this never returns null or a result and always
        // throws.
        throw CommonUtils.reportUnsupported(
            CompatSurface,
            "TranslationController.translateCurrentPage",
            "there is no translation, OCR or text-segmentation subsystem here, and applying a translation rewrites text objects in place",
        )
    }

    suspend fun translatePage(
        pageIndex: Int,
        sourceLanguage: String,
        targetLanguage: String,
    ): TranslationPageResult {
        throw CommonUtils.reportUnsupported(
            CompatSurface,
            "TranslationController.translatePage",
            "there is no translation subsystem here",
        )
    }

    suspend fun translateDocument(
        sourceLanguage: String,
        targetLanguage: String,
    ): List<TranslationPageResult> {
        throw CommonUtils.reportUnsupported(
            CompatSurface,
            "TranslationController.translateDocument",
            "there is no translation subsystem here",
        )
    }

    suspend fun toggle(
        sourceLanguage: String,
        targetLanguage: String,
    ): TranslationPageResult {
        throw CommonUtils.reportUnsupported(
            CompatSurface,
            "TranslationController.toggle",
            "there is no translation subsystem here",
        )
    }

    /**
     * This is not a suspend function, so it throws on the calling thread rather than inside a
     * coroutine.
     */
    fun revertToOriginal() {
        throw CommonUtils.reportUnsupported(
            CompatSurface,
            "TranslationController.revertToOriginal",
            "there is no translation subsystem here",
        )
    }
}
