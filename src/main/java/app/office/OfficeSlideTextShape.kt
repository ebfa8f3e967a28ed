package app.office

/**
 * A text shape on a slide: its id, position and size, placeholder type and text.
 */
public data class OfficeSlideTextShape(
    val shapeId: Int,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val placeholderType: String,
    val text: String,
)
