/*
 * A drawing tool with its style. The Java styles (InkStyle, MarkupStyle, PolyStyle) implement it
 * too, so the interface is open.
 */
package pdf.annotation

interface AnnotationStyle
