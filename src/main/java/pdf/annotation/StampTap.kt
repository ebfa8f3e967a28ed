/*
 * Style for placing a stamp, wrapping the Stamp to be placed.
 */
package pdf.annotation

data class StampTap(val stamp: Stamp) : AnnotationStyle
