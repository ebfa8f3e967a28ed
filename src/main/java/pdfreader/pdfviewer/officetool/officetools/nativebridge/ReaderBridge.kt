/*
 * Provides text-dump and parse access to a native document core, selected by format strings. Each
 * entry point first calls ensureLoaded, which tries the native libraries once and caches either
 * the success or the failure. After a failure, calls return a sentinel instead of reaching native
 * code: an empty format list, an error line from dump, or -1 from parse. formatForName maps file
 * extensions to the keys that dump and parse accept.
 */
package pdfreader.pdfviewer.officetool.officetools.nativebridge

import java.io.File
import java.io.IOException

object ReaderBridge {
    /**
     * Format keys accepted as the `format` parameter of [dump] and [parse].
     */
    const val DOC = "doc"
    const val DOCX = "docx"
    const val XLS = "xls"
    const val XLSX = "xlsx"
    const val PPT = "ppt"
    const val PPTX = "pptx"
    /**
     * SHEET, DOC_FIB and PPT_RECORDS are never returned by formatForName; they reach dump or parse
     * only when passed explicitly.
     */
    const val SHEET = "sheet"
    const val DOC_FIB = "docfib"
    const val PPT_RECORDS = "pptrecords"

    /** Formats the native core reports as supported; empty if the library is not loaded. */
    fun supportedFormats(): String {
        // Returns an empty string when loading failed, now or on an earlier call.
        if (!ensureLoaded()) return ""
        return nativeFormats()
    }

    @Volatile
    private var loaded = false
    @Volatile
    private var loadError: Throwable? = null

    /**
     * Unlike LayoutBridge, a failed load is remembered: once loadError is set, no further load is
     * attempted and this returns false at once.
     */
    @Synchronized
    fun ensureLoaded(): Boolean {
        if (loaded) return true
        if (loadError != null) return false
        return try {
            NativeLibraries.loadLibraries()
            loaded = true
            true
        } catch (error: Throwable) {
            loadError = error
            false
        }
    }

    /**
     * The error cached by a failed load; it is null while loading has succeeded or has not been
     * tried.
     */
    fun getLoadFailure(): Throwable? = loadError

    /** Decode [data] with an explicit native core format. Returns the plain-text dump. */
    fun dump(data: ByteArray, format: String): String {
        // Failures come back as one tab-separated line starting with "error". Example:
        // "error\tnative-library-not-loaded\tjava.lang.UnsatisfiedLinkError\n".
        if (!ensureLoaded()) {
            return "error\tnative-library-not-loaded\t" +
                loadError?.javaClass?.name + "\n"
        }
        return try {
            val bytes = nativeDump(data, format) ?: return "error\tjni-returned-null\n"
            // The native bytes are decoded as UTF-8.
            String(bytes, Charsets.UTF_8)
        } catch (error: Throwable) {
            // Never let a JNI/native failure crash the caller.
            "error\tjni-threw\t" + error.javaClass.simpleName + ": " + error.message + "\n"
        }
    }

    /**
     * Reads the whole file into memory. An IOException from reading propagates, unlike native
     * failures, which dump turns into error text.
     */
    @Throws(IOException::class)
    fun dump(file: File, format: String): String = dump(file.readBytes(), format)

    /**
     * Public and unguarded, so the library must already be loaded, for example through
     * ensureLoaded, before it is called.
     */
    @JvmStatic
    external fun nativeDocumentInfo(data: ByteArray?): ByteArray?

    /**
     * Parse [data] into a native document handle (returned as a Long).
     * Returns -1 if the native library could not be loaded.
     */
    fun parse(data: ByteArray, format: String): Long {
        // -1 marks only a load failure here; every other value comes from native code unchanged.
        if (!ensureLoaded()) return -1L
        return nativeParse(data, format)
    }

    /** Maps a picked file name's extension to the native core format key, or null if unsupported. */
    fun formatForName(name: String): String? =
        when (name.substringAfterLast('.', "").lowercase()) {
            "doc", "dot" -> DOC
            "docx", "docm" -> DOCX
            "ppt", "pps", "pot" -> PPT
            "pptx", "pptm", "potx", "potm" -> PPTX
            "xls", "xlt" -> XLS
            "xlsx", "xlsm" -> XLSX
            else -> null
        }

    /**
     * These externals are public and skip the load check that dump and parse perform.
     */
    @JvmStatic
    external fun nativeDump(data: ByteArray?, format: String?): ByteArray?
    @JvmStatic
    external fun nativeParse(data: ByteArray?, format: String?): Long
    @JvmStatic
    external fun nativeFormats(): String
}
