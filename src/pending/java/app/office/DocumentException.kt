/*
 * ImageDecodeException with code 4 that also carries a LowMemoryReason detail.
 */
package app.office

class DocumentException(message: String, val detail: LowMemoryReason, cause: Throwable?) : ImageDecodeException(
    message,
    cause,
    4
) {
    companion object {
        const val CODE = 4
    }
}
