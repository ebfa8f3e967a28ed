package com.pelveno.pdf_editor_lib.data.local.entity

enum class FileAttachmentType(val value: Int, val pdfName: String) {
    PUSH_PIN(0, "PushPin"),
    PAPERCLIP(1, "Paperclip"),
    GRAPH(2, "Graph"),
    TAG(3, "Tag");

    companion object {
        @JvmStatic
        fun fromValue(value: Int?) = entries.find { value != null && it.value == value }
    }
}
