package com.pelveno.pdf_editor_lib.data.local.entity

enum class FileAttachmentType(val value: Int, val pdfName: String) {
    PUSH_PIN(0, "PushPin"),
    PAPERCLIP(1, "Paperclip"),
    GRAPH(2, "Graph"),
    TAG(3, "Tag");

    /** The PDF icon name and the stored value under the names the annotation store's callers use. */
    val key: String get() = pdfName
    val modelName: String get() = pdfName
    val code: Int get() = value

    companion object {
        @JvmField
        val PAPER_CLIP = PAPERCLIP

        @JvmStatic
        val allTypes: List<FileAttachmentType> get() = entries

        @JvmStatic
        fun fromValue(value: Int?) = entries.find { value != null && it.value == value }
    }
}
