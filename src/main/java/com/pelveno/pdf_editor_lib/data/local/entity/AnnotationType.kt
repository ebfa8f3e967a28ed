package com.pelveno.pdf_editor_lib.data.local.entity

enum class AnnotationType(val value: Int) {
    COMMENT(0),
    HIGHLIGHT(1),
    STRIKE_THROUGH(2),
    UNDERLINE(3),
    SQUIGGLY(4),
    INK(5),
    LINE(6),
    NONE(7),
    FILE_ATTACHMENT(8),
    POLYGON(9),
    POLYLINE(10),
    FREE_TEXT(11),
    STAMP(12),
    LINK(13);

    companion object {
        /** The store's other names for NONE: a row of a type the viewer does not handle. */
        @JvmField val UNSUPPORTED = NONE
        @JvmField val POPUP = NONE

        @JvmStatic
        fun fromValue(value: Int?) = AnnotationType.entries.find { value != null && it.value == value }
    }
}
