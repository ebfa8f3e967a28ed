/*
 * Pairs each PDF text-note icon with its stored int and its PDF icon name. Both key and modelName
 * return that same name. fromValue returns null for a null or unknown int and leaves any default
 * to the caller.
 */
package com.pelveno.pdf_editor_lib.data.local.entity

enum class CommentType(val value: Int, val pdfName: String) {
    NAME_NOTE(0, "Note"),
    NAME_COMMENT(1, "Comment"),
    NAME_INSERT(2, "Insert"),
    NAME_CIRCLE(3, "Circle"),
    NAME_HELP(4, "Help"),
    NAME_PARAGRAPH(5, "Paragraph"),
    NAME_KEY(6, "Key"),
    NAME_NEW_PARAGRAPH(7, "NewParagraph"),
    NAME_CROSS(8, "Cross"),
    NAME_CROSS_HAIRS(9, "CrossHairs"),
    NAME_STAR(10, "Star"),
    NAME_RIGHT_ARROW(11, "RightArrow"),
    NAME_RIGHT_POINTER(12, "RightPointer"),
    NAME_UP_ARROW(13, "UpArrow"),
    NAME_UP_LEFT_ARROW(14, "UpLeftArrow"),
    NAME_CHECK(15, "Check");

    /** The PDF icon name under the names the annotation store's callers use. */
    val key: String get() = pdfName
    val modelName: String get() = pdfName

    companion object {
        @JvmStatic
        fun fromValue(value: Int?) = entries.find { value != null && it.value == value }
    }
}
