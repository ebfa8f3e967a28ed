/*
 * Dispatches one of eleven coroutine bodies, chosen by an integer kind, over two untyped captured
 * values that each body casts to the types it needs. Most bodies finish a file-list load: they
 * copy the loaded list, insert a placeholder ad row at index 5 under several conditions, start a
 * one-time native ad load guarded by a flag on the fragment, then refill the adapter through
 * setData and hide the loading view. The other bodies finish a rename, scan a path, run a blocking
 * block interruptibly, build the storage list, fetch the most recent file for a notification, or
 * open a share chooser. The kind given at construction must match the runtime types of first and
 * second, or invoke throws ClassCastException.
 */
package app.ads.listing

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.LayoutDirection
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import com.hm.admanagerx.isPremium
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runInterruptible
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.PdfActionHandler
import app.files.all.AllFilesAdCallback
import app.files.loader.AllFilesFragment
import app.files.ppt.PptFilesAdCallback
import app.ui.filelist.PptFilesFragment
import app.files.ui.FileListAdapter
import app.home.DocFilesAdCallback
import app.home.DocFilesFragment
import app.storage3.StorageFragment
import app.textfiles.TextFilesAdCallback
import app.textfiles.TextFilesFragment
import adapter.FileListAdapter2
import app.ui.main.MediaScanLogger
import ui.pdffiles.PdfFilesAdCallback
import ui.pdffiles.PdfFilesFragment
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.App_Notification2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

/**
 * Runs one of several coroutine bodies, selected by [kind], with the two captured values
 * [first] and [second].
 */
class ListLoadCoroutine(val kind: Int, val first: Any?, val second: Any?) {

    /**
     * Wraps a lambda as kind 3 with the block stored in second, so invoke runs it through
     * runInterruptible.
     */
    constructor(block: () -> Any?) : this(3, null, block)

    /**
     * Any kind outside 0 to 9, such as 10 or -1, falls to the TextFilesFragment branch. Generic
     * casts are unchecked, so the element type of an ArrayList is not verified here.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> invokeSuspend(first as FragmentActivity, second as String)
        // The Ref.ObjectRef is read through element only when the body runs, so the path it holds
        // at that moment is the one scanned.
        1 -> scanFile(first as FragmentActivity, second as Ref.ObjectRef<String>)
        2 -> invokeSuspend(first as ArrayList<AllFiles_RealmDataModel>, second as AllFilesFragment)
        3 -> runInterruptibly(scope, second as () -> Any?)
        4 -> invokeSuspend(first as DocFilesFragment, second as ArrayList<AllFiles_RealmDataModel>)
        5 -> showPdfFiles(first as PdfFilesFragment, second as ArrayList<AllFiles_RealmDataModel>)
        6 -> invokeSuspend(first as App_Notification2, second as Context)
        7 -> invokeSuspend(first as PptFilesFragment, second as ArrayList<AllFiles_RealmDataModel>)
        8 -> invokeSuspend(first as StorageFragment, second as ArrayList<AllFiles_RealmDataModel>)
        9 -> shareFiles(first as ArrayList<Uri>, second as FileListingActivity)
        else -> invokeSuspend(first as TextFilesFragment, second as ArrayList<AllFiles_RealmDataModel>)
    }

    /**
     * Clears the application-wide isRenaming flag before showing the toast. It returns null when
     * no onFileRenamed callback is set.
     */
    private fun invokeSuspend(activity: FragmentActivity, fileName: String): Unit? {
        (activity.application as MyApplication).isInitialized = false
        Toast.makeText(activity, R.string.file_renamed_successfully, Toast.LENGTH_SHORT).show()
        return app.util.AppUtils.onFileRenamed?.invoke(fileName)
    }

    private fun scanFile(activity: FragmentActivity, path: Ref.ObjectRef<String>) {
        // Passing null MIME types lets the scanner infer the type from the path;
        // MediaScanLogger(5) receives the completion callback.
        MediaScannerConnection.scanFile(activity, arrayOf(path.element), null, MediaScanLogger(5))
    }

    private suspend fun runInterruptibly(scope: CoroutineScope, block: () -> Any?): Any? {
        // Runs the block in the scope's context, and the thread is interrupted if the coroutine is
        // cancelled. The block's return value becomes the result of invoke.
        return runInterruptible(scope.coroutineContext) { block.invoke() }
    }


    /**
     * Replaces the contents of the adapter's existing items list in place rather than assigning a
     * new list, then redraws everything. A null adapter does nothing; null items only logs and
     * notifies.
     */
    private fun setData(adapter: FileListAdapter2?, fileList: ArrayList<AllFiles_RealmDataModel>) {
        adapter?.let { fileAdapter: FileListAdapter2 ->
            val allList = fileAdapter.items
            allList?.clear()
            allList?.addAll(fileList)
            Log.e("TAG", "setData: fileList = ${fileList.size} & AllFilesList = ${allList?.size}")
            fileAdapter.notifyDataSetChanged()
        }
    }

    private fun invokeSuspend(files: ArrayList<AllFiles_RealmDataModel>, fragment: AllFilesFragment) {
        // The copy keeps the ad placeholder inserted below out of the caller's list.
        val fileList = ArrayList(files) // Create a copy to avoid modifying the original list

        if (ListModeHolder.current == ListMode.All) {
            val adManager = AdConfigManager.BANNER_AD_ALL_LIST
            val adConfig = adManager.adConfig.fetchAdConfigFromRemote("BANNER_AD_ALL_LIST")

            // The check size >= 5 keeps add(5, …) in bounds. With exactly 5 files the slot lands
            // at the end; with 8 files it sits between the fifth and sixth. isAdded is tested
            // before requireActivity, which would throw on a detached fragment.
            if (fileList.size >= 5 && fragment.isAdded && isOnline(fragment.requireActivity()) && !isPremium(fragment.requireActivity()) && adConfig.isAdShow) {
                // The native ad slot goes right after the fifth file
                val adItem = AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273")
                fileList.add(5, adItem)

                // The slot is inserted on every qualifying load, but the ad request is sent only
                // while canLoadFirstAd is still true.
                if (fragment.canLoadFirstAd && isOnline(fragment.requireActivity()) && !isPremium(fragment.requireActivity())) {
                    // The flag is cleared before the load starts, so later reloads reuse the slot
                    // without requesting another ad.
                    fragment.canLoadFirstAd = false
                    // The layout is set on the shared config before loadNativeAd, so the ad is
                    // built with it.
                    adManager.adConfig.setNativeAdLayout(R.layout.native_top_home_ad5)

                    AdsManagerX.loadNativeAd(fragment, adManager, null, AllFilesAdCallback(fragment, 1))
                }
            }
        }

        // The ad step runs even when the fragment is detached; only the UI update is skipped then.
        if (fragment.isAdded) {
            setData(fragment.adapter, fileList)
            fragment.binding!!.loadingView.visibility = View.GONE
        }
    }



    /**
     * Follows the same steps as the all-files variant, using autoLoad as the one-time flag, but
     * skips the whole body when the fragment is not added.
     */
    private fun invokeSuspend(fragment: DocFilesFragment, files: ArrayList<AllFiles_RealmDataModel>) {
        if (fragment.isAdded) {
            val fileList = ArrayList(files)
            Log.d("loadNativeAdList", "sortData: " + fileList.size + "  canLoadFirstAd=" + fragment.autoLoad)

            if (ListModeHolder.current == ListMode.All) {
                val adManager = AdConfigManager.BANNER_AD_DOCX_LIST
                val adConfig = adManager.adConfig.fetchAdConfigFromRemote("BANNER_AD_DOCX_LIST")
                if (fileList.size >= 5 && isOnline(fragment.requireActivity()) && !isPremium(fragment.requireActivity()) && adConfig.isAdShow) {
                    val adItem = AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273")
                    fileList.add(5, adItem)

                    if (fragment.autoLoad && isOnline(fragment.requireActivity()) && !isPremium(fragment.requireActivity())) {
                        fragment.autoLoad = false
                        adManager.adConfig.setNativeAdLayout(R.layout.native_top_home_ad5)
                        AdsManagerX.loadNativeAd(fragment, adManager, null, DocFilesAdCallback(fragment, 1))
                    }
                }
            }

            setData(fragment.adapter, fileList)
            fragment.binding!!.loadingView.visibility = View.GONE
        }
    }

    /**
     * Follows the same steps as the all-files variant, using firstRun as the one-time flag, and
     * returns early for a detached fragment.
     */
    private fun showPdfFiles(fragment: PdfFilesFragment, files: ArrayList<AllFiles_RealmDataModel>) {
        // Ensure fragment is attached before proceeding
        if (!fragment.isAdded) return

        val fileList = ArrayList(files)
        Log.d("loadNativeAdList", "sortData: ${fileList.size}  canLoadFirstAd=${fragment.firstRun}")

        if (ListModeHolder.current == ListMode.All) {
            val adManager = AdConfigManager.BANNER_AD_PDF_LIST
            val adConfig = adManager.adConfig.fetchAdConfigFromRemote("BANNER_AD_PDF_LIST")

            if (fileList.size >= 5 && isOnline(fragment.requireActivity()) && !isPremium(fragment.requireActivity()) && adConfig.isAdShow) {
                val adItem = AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273")
                fileList.add(5, adItem)

                if (fragment.firstRun && isOnline(fragment.requireActivity()) && !isPremium(fragment.requireActivity())) {
                    fragment.firstRun = false
                    adManager.adConfig.setNativeAdLayout(R.layout.native_top_home_ad5)

                    AdsManagerX.loadNativeAd(fragment, adManager, null, PdfFilesAdCallback(fragment, 1))
                }
            }
        }

        setData(fragment.adapter, fileList)
        fragment.binding!!.loadingView.visibility = View.GONE
    }

    private fun invokeSuspend(notification: App_Notification2, context: Context) {
        // Requires homeVM to be non-null; PdfActionHandler receives the most recent file along
        // with the notification and context.
        notification.homeVM!!.getMostRecentFile { PdfActionHandler(notification, context).invoke(it) }
    }

    /**
     * Follows the same steps as the all-files variant, using firstLoad as the one-time flag.
     */
    private fun invokeSuspend(fragment: PptFilesFragment, files: ArrayList<AllFiles_RealmDataModel>) {
        if (fragment.isAdded) {
            val fileList = ArrayList(files)
            Log.d("loadNativeAdList", "sortData: ${fileList.size}  canLoadFirstAd=${fragment.firstLoad}")

            if (ListModeHolder.current == ListMode.All) {
                val adManager = AdConfigManager.BANNER_AD_PPT_LIST
                val adConfig = adManager.adConfig.fetchAdConfigFromRemote("BANNER_AD_PPT_LIST")

                if (fileList.size >= 5 && isOnline(fragment.requireActivity()) &&
                    !isPremium(fragment.requireActivity()) && adConfig.isAdShow) {

                    val adItem = AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273")
                    fileList.add(5, adItem)

                    if (fragment.firstLoad && isOnline(fragment.requireActivity()) && !isPremium(fragment.requireActivity())) {
                        fragment.firstLoad = false
                        adManager.adConfig.setNativeAdLayout(R.layout.native_top_home_ad5)

                        AdsManagerX.loadNativeAd(fragment, adManager, null, PptFilesAdCallback(fragment, 1))
                    }
                }
            }

            setData(fragment.adapter, fileList)
            fragment.binding!!.loadingView.visibility = View.GONE
        }
    }

    /**
     * Unlike the other list bodies, this one builds a fresh adapter on each call from the uncopied
     * list and inserts no ad row.
     */
    private fun invokeSuspend(fragment: StorageFragment, files: ArrayList<AllFiles_RealmDataModel>) {
        // Set up the layout manager and adapter in one go
        fragment.binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(fragment.requireActivity())
            adapter = FileListAdapter(ArrayList(files.map { java.io.File(it.file_path) }), fragment.requireActivity())
        }

        // Set visibility
        fragment.binding!!.apply {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }

        // RTL handling
        val config = fragment.resources.configuration
        // The list is mirrored with rotationY 180 only when the layout direction is RTL.
        if (config.layoutDirection == LayoutDirection.RTL) {
            fragment.binding!!.recyclerView.rotationY = 180f
        }
    }


    /**
     * Sends every URI at once as EXTRA_STREAM with the wildcard application type, through a system
     * chooser.
     */
    private fun shareFiles(uris: ArrayList<Uri>, activity: FileListingActivity) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = "application/*"
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            }
            activity.startActivity(Intent.createChooser(shareIntent, "Share Via"))
        } catch (e: Exception) {
            Toast.makeText(activity, "${e.message}", Toast.LENGTH_SHORT).show()
            Log.e("ExceptionERR:", "${e.message}")
        }
    }

    /**
     * Follows the same steps as the all-files variant, using ready as the one-time flag, and
     * returns early for a detached fragment.
     */
    private fun invokeSuspend(fragment: TextFilesFragment, files: ArrayList<AllFiles_RealmDataModel>) {
        // Early return for fragment lifecycle
        if (!fragment.isAdded) return

        val fileList = ArrayList(files)
        Log.d("loadNativeAdList", "sortData: ${fileList.size}  canLoadFirstAd=${fragment.ready}")

        // Insert a native ad slot when all files are listed
        if (ListModeHolder.current == ListMode.All) {
            val adManager = AdConfigManager.BANNER_AD_TEXT_LIST
            val adConfig = adManager.adConfig.fetchAdConfigFromRemote("BANNER_AD_TEXT_LIST")

            if (fileList.size >= 5 && isOnline(fragment.requireActivity()) &&
                !isPremium(fragment.requireActivity()) && adConfig.isAdShow) {

                // Add ad item
                fileList.add(5, AllFiles_RealmDataModel("BANNER_NATIVE_AD_E12893273"))

                // Load ad if needed
                if (fragment.ready && isOnline(fragment.requireActivity()) && !isPremium(fragment.requireActivity())) {
                    // Cleared before the request so that list reloads while the ad is loading do
                    // not start a second request.
                    fragment.ready = false
                    adManager.adConfig.setNativeAdLayout(R.layout.native_top_home_ad5)

                    AdsManagerX.loadNativeAd(fragment, adManager, null, TextFilesAdCallback(fragment, 1))
                }
            }
        }

        // Update UI
        setData(fragment.adapter, fileList)
        fragment.binding!!.loadingView.visibility = View.GONE
    }
}
