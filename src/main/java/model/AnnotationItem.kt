/*
 * One annotation of a document as the editor lists it: a stored annotation with its details.
 */
package model

typealias AnnotationItem = annotation.model.AnnotPayload
