/*
 * Publishes a loaded file list to SolnoNixFragment. The incoming list is copied. Under the All
 * filter, an ad placeholder may be inserted into the copy, and the first time this happens the
 * fragment starts a native ad request. The result goes to the adapter and the progress bar is
 * hidden. Because it touches views, it runs on the main thread, as sortFiles arranges.
 */
package app.solnonix

import android.view.View
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AdUtils
import app.ads.listing.AppState
import app.util.FilterType
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

internal fun updateXlsList(files: ArrayList<AllFiles_RealmDataModel>, f: SolnoNixFragment) {
    // Working on a copy keeps the inserted placeholder out of the caller's list.
    val arrayList = ArrayList<AllFiles_RealmDataModel>()
    arrayList.addAll(files)
    if (AppState.filterScope == FilterType.All) {
        val placement = AdPlacement.BANNER_AD_EXCEL_LIST
        val adConfig = placement.adConfigManager.fetchAdConfigFromRemote("BANNER_AD_EXCEL_LIST")
        // At least five files keeps index 5 in range. With five files the placeholder is appended;
        // with eight it becomes the sixth row.
        if (arrayList.size >= 5 && AdUtils.isNetworkAvailable(f.requireActivity()) && !AdUtils.isPremium(f.requireActivity())) {
            if (adConfig.isAdShow) {
                // Files from index 5 onward shift down one position.
                arrayList.add(5, AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273"))
                if (f.adPending && AdUtils.isNetworkAvailable(f.requireActivity()) && !AdUtils.isPremium(f.requireActivity())) {
                    // Cleared before the request, so later updates still insert the placeholder
                    // row but do not request again.
                    f.adPending = false
                    val adManager = AdManager.instance
                    val adLayout = R.layout.native_top_home_ad5
                    // The layout is set on the placement's config before showNativeAd uses that
                    // placement.
                    placement.adConfigManager.setNativeAdLayout(adLayout)
                    adManager.showNativeAd(
                        f,
                        placement,
                        null,
                        XlsFragmentAction(f, 1)
                    )
                }
            }
        }
    }
    val adapter = f.adapter
    if (adapter != null) {
        adapter.setData(arrayList)
    }
    // Throws if called before onCreateView has set the binding.
    f.binding!!.progressBar.setVisibility(View.GONE)
}
