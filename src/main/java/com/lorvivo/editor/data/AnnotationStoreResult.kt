/*
 * Represents the outcome of an annotation store call: either a Success holding a value, or a
 * Failure holding a short string code and a message. The companion object lists the code strings
 * used for Failure.code.
 */
package com.lorvivo.editor.data

sealed class AnnotationStoreResult<out T> {
    data class Success<T>(val value: T) : AnnotationStoreResult<T>()

    data class Failure(
        val code: String,
        val message: String,
    ) : AnnotationStoreResult<Nothing>()

    val isSuccess: Boolean
        get() = this is Success

    /**
     * On a Failure this returns default, so the failure's code and message are not passed on to
     * the caller.
     */
    fun valueOr(default: @UnsafeVariance T): T =
        when (this) {
            is Success -> value
            is Failure -> default
        }

    companion object {
        const val CODE_NOT_FOUND = "store-not-found"
        const val CODE_UNKNOWN_TYPE = "store-unknown-type"
        const val CODE_PAYLOAD_MISMATCH = "store-payload-mismatch"
        const val CODE_PAYLOAD_MISSING = "store-payload-missing"
        const val CODE_READ_FAILED = "store-read-failed"
        const val CODE_WRITE_FAILED = "store-write-failed"
    }
}
