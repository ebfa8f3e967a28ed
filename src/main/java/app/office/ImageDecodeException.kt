/*
 * Wraps image failures as internal errors; the cause-only constructor always uses a fixed message
 * about the native library failing to load.
 */
package app.office


/**
 * An opened image could not be read or decoded, or the native library could not be loaded.
 */
open class ImageDecodeException : RuntimeException {
    /** 0 the file can't be opened, 2 it can't be edited or saved, 4 too little memory (DocumentException). */
    var code: Int = 0
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(message: String, code: Int) : super(message) { this.code = code }
    constructor(message: String, cause: Throwable?, code: Int) : super(message, cause) { this.code = code }
    constructor(cause: Throwable) : super(
        "libofficetools_jni could not be loaded; no native entry point is usable in this process",
        cause,
    )
}
