/*
 * Maps a document name's extension to the extension it is saved under, and builds the save-refusal
 * message and the Save As name from that mapping.
 */
package app.office

/**
 * Office document extensions the app knows, grouped by the format a document is saved in.
 */
internal object OfficeFormats {
    /** Formats that are saved under their own extension. */
    val wordExtensions = setOf("docx", "xlsx", "xlsm", "pptx", "pptm")

    /** Spreadsheet formats; saved as .xlsx. */
    val spreadsheetExtensions = setOf(
        "xls", "xlt", "xltx", "xltm", "xlsb", "ods", "ots", "fods", "csv", "tsv",
    )

    /** Presentation formats; saved as .pptx. */
    val presentationExtensions = setOf("ppt", "pot", "pps", "ppsx", "ppsm", "potx", "potm", "odp", "otp", "fodp")

    /**
     * A message refusing a save over a document whose extension is not the format it would
     * be written in, or null when they match.
     */
    fun formatMismatchMessage(source: FileSource?): String? {
        // A null source gives a refusal message, never null.
        source ?: return "no document is open"
        val sourceExtension = source.displayName.substringAfterLast('.', "")
        // The comparison ignores case, so "Notes.DOCX" matches and returns null. "Report.xls" maps
        // to xlsx and gets "Report.xls is saved as XLSX; save a copy instead"; a name without a
        // dot always mismatches.
        return if (sourceExtension.equals(officeExtensionFor(source.displayName), ignoreCase = true)) {
            null
        } else {
            "${source.displayName} is saved as ${officeExtensionFor(source.displayName).uppercase()}; save a copy instead"
        }
    }

    /** The Save As default name, in the format the document is written in. */
    fun editedFileName(displayName: String): String {
        // A name without a dot keeps its whole name as the base, and a blank base becomes
        // "document". Example: "budget.csv" gives "budget-edited.xlsx".
        val base = displayName.substringBeforeLast('.').ifBlank { "document" }
        return "$base-edited.${officeExtensionFor(displayName)}"
    }

    /**
     * The extension a document is saved with: its own for the formats in [wordExtensions],
     * "xlsx" for spreadsheets, "pptx" for presentations and "docx" for anything else.
     */
    fun officeExtensionFor(displayName: String): String {
        // Lowercased first, so "DECK.PPT" maps to pptx.
        val extension = displayName.substringAfterLast('.', "").lowercase()
        return when {
            extension in wordExtensions -> extension
            extension in spreadsheetExtensions -> "xlsx"
            extension in presentationExtensions -> "pptx"
            else -> "docx"
        }
    }
}
