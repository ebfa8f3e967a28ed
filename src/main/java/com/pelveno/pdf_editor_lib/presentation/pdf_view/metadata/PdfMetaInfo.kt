package com.pelveno.pdf_editor_lib.presentation.pdf_view.metadata

import androidx.annotation.Keep

/**
 * Document metadata. `null` values indicate the field is absent.
 *
 * @property title document title
 * @property author document author
 * @property subject subject line
 * @property keywords keywords
 * @property creator creator
 * @property producer producer
 * @property creationDate creation date
 * @property modDate modification date
 */
@Keep
data class PdfMetaInfo(
    val title: String?,
    val author: String?,
    val subject: String?,
    val keywords: String?,
    val creator: String?,
    val producer: String?,
    val creationDate: String?,
    val modDate: String?,
)
