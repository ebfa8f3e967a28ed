/*
 * The stored type of an annotation row (the library's annotation type; POPUP is its NONE).
 */
package stored

typealias AnnotationType = com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
