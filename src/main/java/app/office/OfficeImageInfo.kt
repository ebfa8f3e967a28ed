/*
 * Records an image's source and decoded sizes, sample size, EXIF orientation and MIME type.
 */
package app.office

data class OfficeImageInfo(
    val width: Int,
    val height: Int,
    val decodedWidth: Int,
    val decodedHeight: Int,
    val mimeType: String?,
    val sampleSize: Int,
    val exifOrientation: Int,
) {
    // mimeType comes last in both the hash and the string form.
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + decodedWidth.hashCode()
        result = 31 * result + decodedHeight.hashCode()
        result = 31 * result + sampleSize.hashCode()
        result = 31 * result + exifOrientation.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "OfficeImageInfo(width=$width, height=$height, decodedWidth=$decodedWidth, decodedHeight=$decodedHeight, " +
            "sampleSize=$sampleSize, exifOrientation=$exifOrientation, mimeType=$mimeType)"
}
