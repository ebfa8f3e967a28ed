/*
 * The PDF tab's native-ad callback (ListLoadCoroutine passes it to AdsManagerX.loadNativeAd as
 * onAdLoaded; kind 1): when the ad has loaded, the rows are redrawn so the ad slot shows it.
 */
package ui.pdffiles

class PdfFilesAdCallback(private val fragment: PdfFilesFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.adapter?.notifyDataSetChanged()
        return Unit
    }
}
