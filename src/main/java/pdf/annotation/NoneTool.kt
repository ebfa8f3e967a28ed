/*
 * No drawing tool: touches pass through to scrolling and selection.
 */
package pdf.annotation

object NoneTool : AnnotationStyle
