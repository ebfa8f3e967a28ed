/*
 * Holds the properties of a single PDF annotation in an immutable Kotlin data class with no logic
 * of its own. Equality, hashing, copy and destructuring all come from the members that Kotlin
 * generates. Each property carries a b_2 annotation whose string repeats the property's own name.
 * Nearly every property is nullable, so any code that reads an item must handle a field being
 * absent.
 */
package com.lorvivo.editor.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class PdfiumAnnotationItem(
    @field:b_2("pageIndex")
    val pageIndex: Int?,
    @field:b_2("annotationName")
    val annotationName: String?,
    @field:b_2("attachmentType")
    val attachmentType: String?,
    @field:b_2("attachmentTypeValue")
    val attachmentTypeValue: Int?,
    @field:b_2("author")
    val author: String?,
    @field:b_2("borderWidth")
    val borderWidth: Double?,
    @field:b_2("color")
    val color: String?,
    @field:b_2("commentType")
    val commentType: Int?,
    @field:b_2("content")
    val content: String?,
    @field:b_2("endStyle")
    val endStyle: String?,
    @field:b_2("fileName")
    val fileName: String?,
    @field:b_2("filePath")
    val filePath: String?,
    @field:b_2("fileSize")
    val fileSize: String?,
    @field:b_2("fileSizeBytes")
    val fileSizeBytes: Long?,
    @field:b_2("fillColor")
    val fillColor: String?,
    @field:b_2("fontColor")
    val fontColor: String?,
    @field:b_2("fontName")
    val fontName: String?,
    @field:b_2("fontSize")
    val fontSize: Double?,
    @field:b_2("iconName")
    val iconName: String?,
    @field:b_2("opacity")
    val opacity: Double?,
    @field:b_2("inkList")
    val inkList: List<FloatArray>?,
    @field:b_2("linePoints")
    val linePoints: FloatArray?,
    @field:b_2("pageHeight")
    val pageHeight: Double?,
    @field:b_2("pageWidth")
    val pageWidth: Double?,
    @field:b_2("quads")
    val quads: List<Quad>?,
    @field:b_2("rectF")
    val rectF: RectAnnotF?,
    @field:b_2("startStyle")
    val startStyle: String?,
    @field:b_2("subtypeName")
    val subtypeName: String?,
    @field:b_2("subject")
    val subject: String?,
    @field:b_2("stampAppearanceStreamBase64")
    val stampAppearanceStreamBase64: String?,
    @field:b_2("stampAppearanceBBox")
    val stampAppearanceBBox: List<Double>?,
    @field:b_2("stampAppearanceOps")
    val stampAppearanceOps: List<StampAppearanceOp>?,
    @field:b_2("stampAppearanceResourcesJson")
    val stampAppearanceResourcesJson: String?,
    @field:b_2("stampTypeId")
    val stampTypeId: Int? = null,
    @field:b_2("textAlign")
    val textAlign: Long?,
    @field:b_2("type")
    val type: Int?,
    @field:b_2("url")
    val url: String?,
    @field:b_2("uuid")
    val uuid: String?,
    @field:b_2("vertices")
    val vertices: List<Double>?,
    @field:b_2("coordinatesInCanvasSpace")
    val coordinatesInCanvasSpace: Boolean = false,
    @field:b_2("deleted")
    val deleted: Boolean? = null,
)
