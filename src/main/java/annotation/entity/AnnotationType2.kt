/*
 * The annotation store's names for the library's annotation enums.
 */
package annotation.entity

typealias AnnotationType2 = com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType

typealias AnnotationState2 = com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState

typealias CommentType2 = com.pelveno.pdf_editor_lib.data.local.entity.CommentType

typealias AttachmentType = com.pelveno.pdf_editor_lib.data.local.entity.FileAttachmentType
