/*
 * Rebuilds the all-files adapter's contents from a sorted list and can insert a native banner
 * marker into it. It touches adapter data and views, so it must run on the main thread. It works
 * on a copy, so the list passed in never gets the marker.
 */
package app.files.loader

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

suspend fun updateFileList(files: ArrayList<Any?>, fragment: AllFilesFragment) {
    val fileList = ArrayList<Any?>()
    fileList.addAll(files)
    when (AppState.filterScope) {
        FilterType.All -> {

            val adConfig6: AdConfig = AdPlacement.BANNER_AD_ALL_LIST.configManager.fetchAdConfigFromRemote("BANNER_AD_ALL_LIST")

            // The banner slot goes after the first five entries
            if (fileList.size >= 5 && fragment.isAdded && AdUtils.isNetworkAvailable(fragment.requireActivity()) && !AdUtils.isPremium(
                    fragment.requireActivity()
                ) && adConfig6.isAdShow
            ) {
                // Index 5 puts the marker after the first five files; the size >= 5 check keeps
                // that index in range, so exactly 5 files place it last.
                fileList.add(5, AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273"))
                // bannerPending is cleared before the ad loads, so the ad is requested only once
                // until something sets the flag again.
                if (fragment.bannerPending) {
                    if (AdUtils.isNetworkAvailable(fragment.requireActivity()) && !AdUtils.isPremium(
                            fragment.requireActivity()
                        )
                    ) {
                        fragment.bannerPending = false
                        AdPlacement.BANNER_AD_ALL_LIST.configManager.setNativeAdLayout(R.layout.native_top_home_ad5)
                        AdManager.showNativeAd(
                            fragment,
                            AdPlacement.BANNER_AD_ALL_LIST,
                            null,
                            NativeAdCallback(fragment, 1)
                        )

                    }

                }
            }
        }
        else -> {}
    }
    // When the fragment is detached, this is skipped and the adapter and progress bar stay as they
    // were.
    if (fragment.isAdded) {
        fragment.adapter?.let {
            it.files?.clear()
            it.files?.addAll(fileList)
            Log.e("TAG", "setData: fileList = " +fileList.size + " & AllFilesList = " +it.files?.size)
            it.notifyDataSetChanged()
        }
        fragment.binding.progressBar.visibility = View.GONE
    }
}
