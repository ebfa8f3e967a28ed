/*
 * Link annotation details: an optional target URL and an optional quads string.
 */
package annotation.entity

data class LinkEntity(
    val id: Long?,
    val annotationId: Long,
    val url: String?,
    val quads: String?,
)
