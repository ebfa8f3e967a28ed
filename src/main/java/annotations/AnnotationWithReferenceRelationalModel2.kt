/*
 * Any of the relation models (an annotation with its details and comments).
 */
package annotations

typealias AnnotationWithReferenceRelationalModel2 = annotation.model.AnnotPayload
