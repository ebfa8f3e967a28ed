/*
 * Defines twelve standard stamps, each with a numeric id and a display label, and finds them by
 * either key. Every lookup is an exact match and gives null or false for unknown input.
 */
package com.pelveno.pdf_editor_lib.core.utils

enum class StandardStamp(val id: Int, val displayName: String) {
    APPROVED(1, "Approved"),
    NOT_APPROVED(2, "Not Approved"),
    FINAL(3, "Final"),
    CONFIDENTIAL(4, "Confidential"),
    NOT_FOR_PUBLIC_RELEASE(5, "Not For Public Release"),
    DRAFT(6, "Draft"),
    FOR_COMMENT(7, "For Comment"),
    VOID(8, "Void"),
    PRELIMINARY_RESULTS(9, "Preliminary Results"),
    INFORMATION_ONLY(10, "Information Only"),
    COMPLETED(11, "Completed"),
    FOR_PUBLIC_RELEASE(12, "For Public Release");

    companion object {
        private val displayNames = HashSet<String>().apply { for (e in entries) add(e.displayName) }
        private val byId = entries.associateBy { it.id }

        /**
         * Scans the entries and compares labels exactly, with case counting. A null or unmatched
         * label gives null.
         */
        @JvmStatic
        fun fromDisplayName(displayName: String?): StandardStamp? = entries.firstOrNull { it.displayName == displayName }

        @JvmStatic
        fun fromId(id: Int): StandardStamp? = byId[id]

        /**
         * A null label is never in the set, so this returns false for null.
         */
        @JvmStatic
        fun isStandard(displayName: String?): Boolean = displayName in displayNames

        @JvmStatic
        fun isStandard(id: Int): Boolean = id in byId
    }

    /**
     * Removes every space from the label to make the PDF stamp name, so "Not For Public Release"
     * becomes "NotForPublicRelease".
     */
    fun getPdfStampName(): String = displayName.replace(" ", "")
}
