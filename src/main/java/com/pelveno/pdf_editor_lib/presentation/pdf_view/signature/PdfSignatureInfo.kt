/*
 * Holds the fields of one signature and derives from them whether it certifies, whether it is
 * PAdES or a document timestamp (both by comparing subFilter while ignoring case), how many bytes
 * it covers, and a text for its DocMDP level. equals, hashCode and toString are written by hand
 * because a data class's generated versions compare and print the two arrays by reference rather
 * than by content.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.signature

import androidx.annotation.Keep

/**
 * Metadata for one digital signature in a document, as returned by [PdfSignatureTools.signatures].
 *
 * @property index Position of this signature among the document's signatures.
 * @property subFilter The raw `/SubFilter` name, e.g. `"adbe.pkcs7.detached"`, `"ETSI.CAdES.detached"`
 * or `"ETSI.RFC3161"` (a document timestamp, see [isDocumentTimestamp]).
 * @property reason /Reason entry (may be empty).
 * @property time /M signing time (may be empty).
 * @property docMdpPermission DocMDP certifying permission level: 0 = not a certification signature (plain
 * approval signature); 1 = [DOCMDP_NO_CHANGES]; 2 = [DOCMDP_FILL_FORMS_AND_SIGN];
 * 3 = [DOCMDP_FILL_FORMS_ANNOTATE_AND_SIGN].
 * @property contents Raw signature bytes from `/Contents`.
 * @property byteRange Raw `/ByteRange` (`[start1, len1, start2, len2]`) — see [coveredByteCount].
 */
@Keep
data class PdfSignatureInfo(
    val index: Int,
    val subFilter: String,
    val reason: String,
    val time: String,
    val docMdpPermission: Int,
    val contents: ByteArray,
    val byteRange: IntArray,
) {
    /** True when this is a certification signature (`docMdpPermission != 0`). */
    val isCertifying: Boolean get() = docMdpPermission != DOCMDP_NONE

    /**
     * True when the SubFilter starts with `ETSI.` (PAdES). This also covers `ETSI.RFC3161`
     * document timestamps — use [isDocumentTimestamp] to tell the two apart.
     */
    val isPades: Boolean get() = subFilter.startsWith("ETSI.", ignoreCase = true)

    /**
     * True when this is a PAdES **document timestamp** (`SubFilter=ETSI.RFC3161`) rather than a signature
     * by a person or organisation.
     */
    val isDocumentTimestamp: Boolean get() = subFilter.equals("ETSI.RFC3161", ignoreCase = true)

    /**
     * Total number of document bytes this signature covers (the sum of the ByteRange lengths,
     * which sit at the odd indices).
     */
    val coveredByteCount: Long get() {
        // The Long total keeps the sum from overflowing Int when large lengths are added.
        var total = 0L
        var i = 1
        // For byteRange [0, 1000, 3000, 500], this adds indices 1 and 3 to give 1500. An empty
        // array gives 0, and an odd-sized array still has its last odd index added.
        while (i < byteRange.size) { total += byteRange[i]; i += 2 }
        return total
    }

    /** Human-readable summary of [docMdpPermission]. */
    val docMdpDescription: String get() = when (docMdpPermission) {
        DOCMDP_NO_CHANGES -> "The author certified this document: no changes are permitted."
        DOCMDP_FILL_FORMS_AND_SIGN -> "The author certified this document: only form fill-in and signing are permitted."
        DOCMDP_FILL_FORMS_ANNOTATE_AND_SIGN -> "The author certified this document: only form fill-in, annotation and signing are permitted."
        else -> "Approval signature — the author declared no modification restrictions."
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PdfSignatureInfo) return false
        // The arrays are compared element by element, so two instances built from separate but
        // equal arrays are equal.
        return index == other.index && subFilter == other.subFilter && reason == other.reason &&
            time == other.time && docMdpPermission == other.docMdpPermission &&
            contents.contentEquals(other.contents) && byteRange.contentEquals(other.byteRange)
    }

    /**
     * Uses the same fields as equals, with content hashes for the arrays, so equal instances get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + subFilter.hashCode()
        result = 31 * result + reason.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + docMdpPermission
        result = 31 * result + contents.contentHashCode()
        result = 31 * result + byteRange.contentHashCode()
        return result
    }

    /**
     * Prints only the byte count of contents, and turns byteRange into a list so its values appear
     * instead of an array reference.
     */
    override fun toString(): String =
        "PdfSignatureInfo(index=$index, subFilter='$subFilter', reason='$reason', time='$time', " +
            "docMdpPermission=$docMdpPermission, contents=${contents.size}B, byteRange=${byteRange.toList()})"

    companion object {
        /**
         * isCertifying compares against this value.
         */
        const val DOCMDP_NONE = 0
        const val DOCMDP_NO_CHANGES = 1
        const val DOCMDP_FILL_FORMS_AND_SIGN = 2
        const val DOCMDP_FILL_FORMS_ANNOTATE_AND_SIGN = 3
    }
}
