/*
 * A markup quad as the models parcel it: its bounding rectangle in PDF points.
 */
package annotation.model

typealias PdfQuadPoint2 = android.graphics.RectF
