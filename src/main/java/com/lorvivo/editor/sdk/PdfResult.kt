/*
 * Models mutation outcomes as a sealed pair, so a when over Success and Failure is exhaustive. The
 * companion's constants are the code strings that callers can compare Failure.code against;
 * message carries text for people.
 */
package com.lorvivo.editor.sdk

/**
 * Typed outcome of a PDF mutation. A failure carries a machine-readable
 * [Failure.code] and a human [Failure.message]. Success carries the resulting
 * [Success.pageCount] and the output byte size, or -1 when unknown.
 */
sealed class PdfResult {
    /**
     * With no arguments, Success() reports 0 pages and -1 bytes.
     */
    data class Success(
        val pageCount: Int = 0,
        val bytesWritten: Long = -1L,
    ) : PdfResult()

    /**
     * Data-class equality compares both code and message, so two failures with the same code but
     * different text are not equal.
     */
    data class Failure(
        val code: String,
        val message: String,
    ) : PdfResult()

    /**
     * Derived from the runtime type instead of stored; a Failure always yields false.
     */
    val isSuccess: Boolean get() = this is Success

    companion object {
        // A password is required to open / mutate this document.
        const val CODE_PASSWORD_REQUIRED = "password-required"

        // A password was supplied but did not unlock the document.
        const val CODE_PASSWORD_WRONG = "password-wrong"

        const val CODE_NOT_WRITABLE = "not-writable"        // the target is not writable
        const val CODE_SAVE_FAILED = "save-failed"          // writing the output did not complete
        const val CODE_OPEN_FAILED = "open-failed"          // the engine could not open the document
        const val CODE_MOVE_FAILED = "move-failed"          // moving a page failed
        const val CODE_DELETE_FAILED = "delete-failed"      // deleting a page failed
        const val CODE_FONT_FAILED = "font-failed"          // setting or loading a font failed
        const val CODE_STYLE_FAILED = "style-failed"        // applying or querying a style failed
        const val CODE_NO_DOCUMENT = "no-document"          // no document is open
        const val CODE_EDIT_REJECTED = "edit-rejected"      // an edit operation was declined
        const val CODE_UNSUPPORTED_ABI = "unsupported-abi"  // the device ABI is not supported
        const val CODE_READ_FAILED = "read-failed"          // reading failed
        const val CODE_HISTORY_UNAVAILABLE = "history-unavailable" // undo/redo unsupported or failed
        const val CODE_NO_PREVIOUS_PATH = "no-previous-path"       // no previous path to derive a destination from
    }
}
