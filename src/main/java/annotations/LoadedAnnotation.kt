/*
 * An annotation as the editor has it loaded: a stored annotation with its details (a relation
 * model).
 */
package annotations

typealias LoadedAnnotation = annotation.model.AnnotPayload
