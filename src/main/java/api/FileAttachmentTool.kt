/*
 * Tool that places a file attachment annotation.
 */
package api

import pdf.annotation.AnnotationStyle

object FileAttachmentTool : AnnotationStyle
