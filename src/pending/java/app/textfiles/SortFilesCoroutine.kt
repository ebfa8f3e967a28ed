/*
 * Sorts a list of file records in place by two stored preference strings, then switches to the
 * main thread to build a display copy, maybe insert an ad placeholder row, and give that copy to
 * the adapter. "sortingBy_" defaults to "3" and "sortingType_" to "1", and each pair picks one
 * FileSortComparator mode. Any other value, or a null prefs, leaves the order unchanged. The flag
 * canLoadFirstAd, held on the fragment, limits the native ad request to calls made while it is
 * still true.
 */
package app.textfiles

import android.util.Log
import android.view.View
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.isNetworkAvailable
import app.ads.isPremium
import prefs.AppPrefs.prefs
import app.ui.filelist.FileSortComparator
import app.util.FilterType
import app.ads.listing.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R

suspend fun TextFilesFragment.sortFilesCoroutine(fileModels: ArrayList<AllFiles_RealmDataModel>) {
    when (prefs?.getString("sortingBy_", "3")) {
        "1" -> {
            when (prefs?.getString("sortingType_", "1")) {
                "1" -> {
                    // Each branch wraps its comparator in FileOpenClickListener with a second
                    // argument of its own, and sortWith uses that wrapper as the Comparator.
                    fileModels.sortWith(
                        FileOpenClickListener(FileSortComparator(3), 1),
                    )
                }

                "2" -> {
                    fileModels.sortWith(
                        FileOpenClickListener(FileSortComparator(5), 2),
                    )
                }
            }
        }

        "2" -> {
            when (prefs?.getString("sortingType_", "1")) {
                "1" -> {
                    fileModels.sortWith(
                        FileOpenClickListener(FileSortComparator(6), 3),
                    )
                }

                "2" -> {
                    fileModels.sortWith(
                        FileOpenClickListener(FileSortComparator(7), 4),
                    )
                }
            }
        }

        "3" -> {
            when (prefs?.getString("sortingType_", "1")) {
                "1" -> {
                    fileModels.sortWith(
                        FileOpenClickListener(FileSortComparator(8), 5),
                    )
                }

                "2" -> {
                    fileModels.sortWith(
                        FileOpenClickListener(FileSortComparator(4), 0),
                    )
                }
            }
        }
    }

    // The adapter, view and requireActivity calls below run on the main thread, while the sort
    // above runs on whatever dispatcher called this function.
    withContext(Dispatchers.Main) {
        val dList = arrayListOf<AllFiles_RealmDataModel>()
        // Working on a copy keeps the placeholder insert below out of the caller's fileModels.
        dList.addAll(fileModels)

        Log.d("loadNativeAdList",
            "sortData: ${dList.size}  canLoadFirstAd=${canLoadFirstAd}")

        if (AppState.filterScope == FilterType.All) {
            val nativeAdManager = AdPlacement.BANNER_AD_TEXT_LIST
            val config = nativeAdManager.adConfig.fetchAdConfigFromRemote("BANNER_AD_TEXT_LIST")
            // The size check keeps index 5 valid for add(5, ...). With exactly 5 records, the
            // placeholder goes at the end.
            if (dList.size >= 5 && isNetworkAvailable(requireActivity())
                && !isPremium(
                    requireActivity()) && config.isAdShow()
            ) {
                // Placeholder row where the native banner ad is shown
                dList.add(5, AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273"))
                if (canLoadFirstAd && isNetworkAvailable(requireActivity()) && !isPremium(
                        requireActivity()
                    )
                ) {
                    // The flag is cleared before the request, so later calls still get the
                    // placeholder row but make no new ad request.
                    canLoadFirstAd = false
                    nativeAdManager.adConfig.setNativeAdLayout(R.layout.native_top_home_ad5)
                    AdManager.showNativeAd(
                        this@sortFilesCoroutine,
                        nativeAdManager,
                        null,
                        listener = NativeAdListLoader(this@sortFilesCoroutine, 1),
                    )
                }
            }
        }

        // If adapter is null the list is not shown, but the progress bar is still hidden.
        adapter?.setData(dList)
        binding.progressBar.visibility = View.GONE
    }
}
