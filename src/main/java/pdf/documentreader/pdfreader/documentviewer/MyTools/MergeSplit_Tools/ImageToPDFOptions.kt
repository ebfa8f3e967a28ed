/*
 * Page options of a generated PDF: the margins (in points) of the document MergePdfTask writes
 * into. Pages copied whole keep their own layout, so the margins stay at 0.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MergeSplit_Tools

class ImageToPDFOptions {
    var marginLeft: Float = 0f
    var marginRight: Float = 0f
    var marginTop: Float = 0f
    var marginBottom: Float = 0f
}
