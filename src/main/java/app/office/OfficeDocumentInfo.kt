package app.office

/**
 * Document-level properties. The timestamps are Unix-epoch seconds; they and
 * [pageCount] are `null` when not known.
 */
public data class OfficeDocumentInfo(
    val title: String,
    val subject: String,
    val author: String,
    val keywords: String,
    val comments: String,
    val lastModifiedBy: String,
    val application: String,
    val createdEpochSeconds: Long?,
    val modifiedEpochSeconds: Long?,
    val pageCount: Int?,
)
