package com.calnotec.revenuecat.sdk

import com.lorvivo.editor.sdk.PdfEditorView
import com.lorvivo.editor.sdk.PdfResult

/** Reports a failed save to the editor's untyped publish callback (RevenueCatLambda kind 1): it receives the PdfResult.Failure. */
internal fun PdfEditorView.reportError(code: String, message: String, callback: (Any?) -> Any?) {
    reportError(code, message) { result: PdfResult -> callback(result); Unit }
}
