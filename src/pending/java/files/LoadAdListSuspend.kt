/*
 * Builds the list the adapter shows from the sorted files. A placeholder ad row goes in at index 5
 * when the All filter is active, there are at least five files, the network is up, the user is not
 * premium and the remote config allows the ad. The first time this happens for a fragment, it also
 * starts loading the native ad with AdLoadCallback. It must run on the main thread because it
 * updates the adapter and the progress bar.
 */
package files

import android.util.Log
import android.view.View
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AdUtils
import app.ads.listing.AppState
import app.util.FilterType
import com.hm.admanagerx.AdConfig
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

suspend fun loadAdListSuspend(files: ArrayList<AllFiles_RealmDataModel>, fragment: FilesFragment) {
    val listWithNativeAd = ArrayList<AllFiles_RealmDataModel>()
    // Inserting the ad row into this copy leaves the caller's sorted list unchanged.
    listWithNativeAd.addAll(files)
    Log.d(
        "loadNativeAdList",
        "sortData: ${listWithNativeAd.size}  canLoadFirstAd=${fragment.canLoadFirstAd}"
    )

    if (AppState.filterScope == FilterType.All) {

        val adConfig: AdConfig = AdPlacement.BANNER_AD_PDF_LIST.adManager.fetchAdConfigFromRemote("BANNER_AD_PDF_LIST")
        // With exactly 5 files, add(5, ...) appends the ad row at the end. With 8 files, it lands
        // between the fifth and sixth.
        if ((listWithNativeAd.size >= 5)) {
            var shouldShowAd = false
            if ((AdUtils.isNetworkAvailable(fragment.requireActivity())) && !AdUtils.isPremium(fragment.requireActivity()) && adConfig.isAdShow
            ) shouldShowAd = true
            if (shouldShowAd) {
                listWithNativeAd.add(5, AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273"))
                if (fragment.canLoadFirstAd && AdUtils.isNetworkAvailable(fragment.requireActivity()) && !AdUtils.isPremium(fragment.requireActivity())
                ) {
                    // This is cleared before the request, so a later reload still adds the
                    // placeholder row but does not request another ad.
                    fragment.canLoadFirstAd = false
                    AdPlacement.BANNER_AD_PDF_LIST.adManager.setNativeAdLayout(R.layout.native_top_home_ad5)

                    AdManager.instance.showNativeAd(
                        fragment, AdPlacement.BANNER_AD_PDF_LIST,
                        null, AdLoadCallback(fragment)
                    )
                }
            }
        }
    }
    fragment.adapter?.setData(listWithNativeAd)
    fragment.binding!!.progressBar.visibility = View.GONE
}
