/*
 * Marks an annotation as active or deleted, and unknown stored ints read back as ACTIVE.
 */
package com.pelveno.pdf_editor_lib.data.local.entity

enum class AnnotationState(val value: Int) {
    ACTIVE(0),
    DELETED(1);

    companion object {
        @JvmStatic
        fun fromInt(value: Int) = entries.find { it.value == value } ?: ACTIVE
    }
}
