/*
 * The iText 5 page names MergePdfTask uses, on OpenPDF: f_2 the Document, t_2 a page Rectangle
 * (f its background colour), r_2.b the A4 page size, b_2 an RGB colour, i_2 the unchecked wrapper
 * of a checked exception.
 */
package ui

import com.lowagie.text.PageSize
import com.lowagie.text.Rectangle
import java.awt.Color

typealias f_2 = com.lowagie.text.Document
typealias b_2 = Color
typealias i_2 = com.lowagie.text.ExceptionConverter

class t_2(size: Rectangle) : Rectangle(size) {
    var f: Color?
        get() = backgroundColor
        set(value) { backgroundColor = value }
}

object r_2 {
    @JvmField
    val b: Rectangle = PageSize.A4
}
