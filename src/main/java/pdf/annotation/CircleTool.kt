/*
 * Tool that draws a circle annotation.
 */
package pdf.annotation

object CircleTool : AnnotationStyle
