/*
 * Tool that selects existing annotations instead of creating one.
 */
package pdf.annotation

object SelectTool : AnnotationStyle
