package office.viewer

/** The file behind the current document, with its MIME type and display name. */
data class OfficeShareTarget(
    val path: String,
    val mimeType: String,
    val displayName: String,
)
