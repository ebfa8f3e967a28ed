/*
 * The All tab's native-ad callback (ListLoadCoroutine passes it to AdsManagerX.loadNativeAd as
 * onAdLoaded; kind 1): when the ad has loaded, the rows are redrawn so the ad slot shows it.
 */
package app.files.all

import app.files.loader.AllFilesFragment

class AllFilesAdCallback(private val fragment: AllFilesFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.adapter?.notifyDataSetChanged()
        return Unit
    }
}
