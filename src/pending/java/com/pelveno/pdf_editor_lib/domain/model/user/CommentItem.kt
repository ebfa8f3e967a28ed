/*
 * An annotation the host can comment on, delete or update by its id.
 */
package com.pelveno.pdf_editor_lib.domain.model.user

interface CommentItem {
    val annotationId: Long
    val paginationPageIndex: Int
    val content: String?
}
