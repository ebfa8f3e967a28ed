/*
 * A file attached to the document: its name, path and size as stored.
 */
package com.pelveno.pdf_editor_lib.domain.model.user

interface FileAttachmentItem {
    val fileName: String?
    val filePath: String?
    val fileSize: String?
}
