/*
 * Holds one outline entry with its title and page, with child entries nested to form a tree.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.metadata

import androidx.annotation.Keep

/**
 * Bookmark (outline) metadata, nested through [children].
 */
@Keep
data class PdfBookmarkInfo(
    val title: String?,
    val pageIndex: Long,
    val children: List<PdfBookmarkInfo>,
) {
    /**
     * Recomputed from children on every read, and false for leaf entries.
     */
    val hasChildren: Boolean get() = children.isNotEmpty()
}
