/*
 * The stored type of an annotation row (the library's annotation type; UNSUPPORTED is its NONE).
 */
package entity

typealias AnnotationEntityType = com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
