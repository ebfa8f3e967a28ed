/*
 * The PPT tab's native-ad callback (ListLoadCoroutine passes it to AdsManagerX.loadNativeAd as
 * onAdLoaded; kind 1): when the ad has loaded, the rows are redrawn so the ad slot shows it.
 */
package app.files.ppt

import app.ui.filelist.PptFilesFragment

class PptFilesAdCallback(private val fragment: PptFilesFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.adapter?.notifyDataSetChanged()
        return Unit
    }
}
