/*
 * One image object of a page as nativeImageRects reports it: its index, three integer fields and
 * its bounds [left, bottom, right, top] in PDF points.
 */
package pdf.annotation

class Paragraph(val id: Int, val first: Int, val second: Int, val third: Int, val bounds: FloatArray)
