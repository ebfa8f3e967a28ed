/*
 * Wraps image failures as internal errors; the cause-only constructor always uses a fixed message
 * about the native library failing to load.
 */
package app.office

import app.errors.InternalErrorException

/**
 * An opened image could not be read or decoded, or the native library could not be loaded.
 */
open class ImageDecodeException : InternalErrorException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(
        "libofficetools_jni could not be loaded; no native entry point is usable in this process",
        cause,
    )
}
