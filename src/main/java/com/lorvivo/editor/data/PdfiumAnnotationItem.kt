/*
 * Holds the properties of a single PDF annotation in an immutable Kotlin data class with no logic
 * of its own. Equality, hashing, copy and destructuring all come from the members that Kotlin
 * generates. Each property carries a SerializedName annotation whose string repeats the property's own name.
 * Nearly every property is nullable, so any code that reads an item must handle a field being
 * absent.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PdfiumAnnotationItem(
    @field:SerializedName("pageIndex")
    val pageIndex: Int?,
    @field:SerializedName("annotationName")
    val annotationName: String?,
    @field:SerializedName("attachmentType")
    val attachmentType: String?,
    @field:SerializedName("attachmentTypeValue")
    val attachmentTypeValue: Int?,
    @field:SerializedName("author")
    val author: String?,
    @field:SerializedName("borderWidth")
    val borderWidth: Double?,
    @field:SerializedName("color")
    val color: String?,
    @field:SerializedName("commentType")
    val commentType: Int?,
    @field:SerializedName("content")
    val content: String?,
    @field:SerializedName("endStyle")
    val endStyle: String?,
    @field:SerializedName("fileName")
    val fileName: String?,
    @field:SerializedName("filePath")
    val filePath: String?,
    @field:SerializedName("fileSize")
    val fileSize: String?,
    @field:SerializedName("fileSizeBytes")
    val fileSizeBytes: Long?,
    @field:SerializedName("fillColor")
    val fillColor: String?,
    @field:SerializedName("fontColor")
    val fontColor: String?,
    @field:SerializedName("fontName")
    val fontName: String?,
    @field:SerializedName("fontSize")
    val fontSize: Double?,
    @field:SerializedName("iconName")
    val iconName: String?,
    @field:SerializedName("opacity")
    val opacity: Double?,
    @field:SerializedName("inkList")
    val inkList: List<FloatArray>?,
    @field:SerializedName("linePoints")
    val linePoints: FloatArray?,
    @field:SerializedName("pageHeight")
    val pageHeight: Double?,
    @field:SerializedName("pageWidth")
    val pageWidth: Double?,
    @field:SerializedName("quads")
    val quads: List<Quad>?,
    @field:SerializedName("rectF")
    val rectF: RectAnnotF?,
    @field:SerializedName("startStyle")
    val startStyle: String?,
    @field:SerializedName("subtypeName")
    val subtypeName: String?,
    @field:SerializedName("subject")
    val subject: String?,
    @field:SerializedName("stampAppearanceStreamBase64")
    val stampAppearanceStreamBase64: String?,
    @field:SerializedName("stampAppearanceBBox")
    val stampAppearanceBBox: List<Double>?,
    @field:SerializedName("stampAppearanceOps")
    val stampAppearanceOps: List<StampAppearanceOp>?,
    @field:SerializedName("stampAppearanceResourcesJson")
    val stampAppearanceResourcesJson: String?,
    @field:SerializedName("stampTypeId")
    val stampTypeId: Int? = null,
    @field:SerializedName("textAlign")
    val textAlign: Long?,
    @field:SerializedName("type")
    val type: Int?,
    @field:SerializedName("url")
    val url: String?,
    @field:SerializedName("uuid")
    val uuid: String?,
    @field:SerializedName("vertices")
    val vertices: List<Double>?,
    @field:SerializedName("coordinatesInCanvasSpace")
    val coordinatesInCanvasSpace: Boolean = false,
    @field:SerializedName("deleted")
    val deleted: Boolean? = null,
)
