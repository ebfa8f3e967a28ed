/*
 * Copies a document list, may insert an ad placeholder entry into the copy, and hands the copy to
 * the fragment's adapter; the original list is left unchanged.
 */
package app.documents

import android.util.Log
import android.view.View
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AdUtils
import app.ads.listing.AppState
import app.util.FilterType
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

class DocListAdInserter(
    private val items: ArrayList<AllFiles_RealmDataModel>,
    private val fragment: DocxFragment,
) {

    fun insertAds() {

        val dummyList = arrayListOf<AllFiles_RealmDataModel>()
        dummyList.addAll(items)

        Log.d("loadNativeAdList", "sortData: ${dummyList.size}  canLoadFirstAd=${fragment.canLoadFirstAd}")
        if (AppState.filterScope == FilterType.All) {
            val bannerConfig = AdPlacement.BANNER_AD_DOCX_LIST.configManager.fetchAdConfigFromRemote("BANNER_AD_DOCX_LIST")
            // The placeholder only goes in when the All filter is active, there are at least five
            // documents, the network is up, the user is not premium and the remote config allows
            // it.
            if (dummyList.size >= 5) {
                if (AdUtils.isNetworkAvailable(fragment.requireActivity()) && !AdUtils.isPremium(
                        fragment.requireActivity()
                    ) && bannerConfig.isAdShow()
                ) {
                    val dumModel = AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273")
                    // Inserted at index 5, so with 7 documents the ad becomes the sixth row and
                    // documents 6 and 7 shift down one place; with exactly 5 documents it is
                    // appended last.
                    dummyList.add(5, dumModel)

                    if (fragment.canLoadFirstAd) {
                        if (AdUtils.isNetworkAvailable(fragment.requireActivity()) && !AdUtils.isPremium(
                                fragment.requireActivity()
                            )
                        ) {
                            // Cleared before the request, so later calls on this fragment insert
                            // the placeholder without loading another native ad.
                            fragment.canLoadFirstAd = false
                            AdPlacement.BANNER_AD_DOCX_LIST.configManager.setNativeAdLayout(R.layout.native_top_home_ad5)
                            AdManager.showNativeAd(
                                fragment,
                                AdPlacement.BANNER_AD_DOCX_LIST,
                                null,
                                NativeAdListener(fragment, 1)
                            )
                        }
                    }
                }
            }
        }

        // Runs on every path, so the list is shown and the spinner hidden even when no ad is
        // added.
        fragment.adapter?.setData(dummyList)
        fragment.binding.progressBar.visibility = View.GONE
    }
}
