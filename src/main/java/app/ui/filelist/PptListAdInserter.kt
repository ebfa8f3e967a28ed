/*
 * Builds the adapter's list from a sorted copy and adds a native ad row when the All filter is
 * active, then shows the list and hides the progress bar.
 */
package app.ui.filelist

import android.util.Log
import android.view.View
import com.hm.admanagerx.AdsManagerX
import app.ads.AdPlacement
import app.ui.filelist.RefreshCallback
import app.ads.listing.isNetworkAvailable
import com.hm.admanagerx.isPremium
import app.util.FilterType
import app.ads.listing.AppState
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

fun PptFilesFragment.insertAds(sortedFiles: ArrayList<AllFiles_RealmDataModel>) {
    // Works on a copy, so the ad placeholder never enters the caller's list.
    val files: ArrayList<AllFiles_RealmDataModel> = ArrayList()
    files.addAll(sortedFiles)

    Log.d(
        "loadNativeAdList",
        "sortData: " + files.size + "  canLoadFirstAd=$canLoadFirstAd"
    )
    if (AppState.filterScope == FilterType.All) {
        val adConfig =
            AdPlacement.BANNER_AD_PPT_LIST.adConfig.fetchAdConfigFromRemote(
                "BANNER_AD_PPT_LIST"
            )
        val nativeAdLayout = R.layout.native_top_home_ad5
        // The placeholder goes in only with at least 5 files, a network connection, no premium
        // status and a remote config that allows the ad. For example, 8 files become 9 rows: the
        // placeholder sits at index 5 and the former rows 5 to 7 move to 6 to 8.
        if (files.size >= 5 && requireActivity().isNetworkAvailable()) if (!requireActivity().isPremium && adConfig.isAdShow) {
            // the native ad row goes in at position 5
            files.add(
                5,
                AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273")
            )
            // The placeholder is added on every qualifying sort, but the native ad is requested
            // only while canLoadFirstAd is true, and the flag is cleared before the request.
            if (canLoadFirstAd) {
                if (requireActivity().isNetworkAvailable() && !requireActivity().isPremium) {
                    canLoadFirstAd = false
                    val pptAdPlacement = AdPlacement.BANNER_AD_PPT_LIST
                    pptAdPlacement.adConfig.setNativeAdLayout(nativeAdLayout)
                    AdsManagerX.loadNativeAd(this,
                        pptAdPlacement,
                        null,
                        {
                            // When the ad load completes, the adapter is refreshed to redraw its
                            // rows, including the placeholder.
                            adapter?.notifyDataSetChanged()
                        })
                }
            }
        }
    }

    // Runs on the main thread, since sortFiles calls it there, and hides the progress bar whether
    // or not an ad row was added.
    adapter?.setData(files)
    binding.progressBar.visibility = View.GONE
}
