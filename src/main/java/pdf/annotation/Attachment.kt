/*
 * File attachment annotation data: a rectangle in points plus the file's name and path.
 */
package pdf.annotation

data class Attachment(val rectPt: FloatArray, val fileName: String, val filePath: String) :
    AnnotationData
