/*
 * An annotation as the editor builds it before handing it to the engine: markup, ink, line,
 * polygon, free text, note, stamp or attachment.
 */
package pdf.annotation

sealed interface AnnotationData
