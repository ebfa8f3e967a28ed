/*
 * Shows a list of PDF files for a merge, split or protect task, chosen by the "MergeSplitActions"
 * intent extra. onCreate sets the theme from stored prefs, sets the toolbar text, the button and
 * the back-press interstitial for that task, and builds a progress dialog. When storage permission
 * is granted, it asks HomeVM for every pdf file, passing a MergeSplitResultHandler. Selection and
 * folder changes come through the shared AppState LiveData, and clicks go to MergeSplitClickHandler
 * objects that differ only by index. onMergeResult ends a merge by opening the success screen or
 * reporting the failure, and onDestroy resets the shared AppState values and pageCounter.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity

import adapter.FileListAdapter
import adapter.FileListAdapter3
import app.adapters.FunctionObserver
import app.adapters.MergeSplitObserver
import app.adapters.MergeSplitResultHandler
import app.mergesplit.MergeSplitClickHandler
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import app.util.ClickThrottle
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.pelveno.pdf_editor_lib.core.pdf.FileStatus
import com.pelveno.pdf_editor_lib.core.pdf.getFileStatus
import com.pelveno.pdf_editor_lib.core.pdf.getPdfPageCount
import app.ads.listing.AppState
import app.ads.listing.BasePermissionActivity
import app.ads.listing.logFirebaseEvent
import app.ads.listing.pageCounter
import app.ads.listing.pdfRenderer
import app.ads.listing.showStorageFullDialog
import databinding.MergeSplitBinding
import app.editor.TextChangeWatcher
import app.helpers.applyEdgeToEdgeInsets
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.MergeListener
import model.FileItem
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.ViewModel.MergeSplit_ViewModel
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import app.security.MergeRegistry

class MergeSplitActivity : BasePermissionActivity(), MergeListener {

    /**
     * Progress counters written only by updateProgress; currentFile is stored 1-based.
     */
    var totalPages: Int = 0
    private var currentFile: Int? = 0
    private var totalFiles: Int? = 0

    private var isMerging: Boolean = false
    private val fileList: ArrayList<FileItem> = ArrayList()
    private val callbacks = MergeRegistry(this)
    var action: String? = null
    private var label: String? = null
    private val mergeViewModel by viewModels<MergeSplit_ViewModel>()
    var selectedFiles: ArrayList<AllFiles_RealmDataModel> = ArrayList()
    private val homeViewModel by viewModels<HomeVM>()
    /**
     * Default only; onCreate replaces it with the config that matches the task.
     */
    private var adConfig: AdConfigManager = AdConfigManager.INTER_AD_MERGE_PDF_BACK_PRESSED
    lateinit var binding: MergeSplitBinding
    var filesAdapter: FileListAdapter? = null
    var resultAdapter: FileListAdapter3? = null
    private var liveData: LiveData<Any>? = null
    private var dataObserver: MergeSplitObserver? = null

    companion object {
        const val DEFAULT_COUNT = 0
    }

    // The names the merge/split handlers, observers and coroutines use for the members here
    var filesObserver: MergeSplitObserver? get() = dataObserver; set(v) { dataObserver = v }
    @Suppress("UNCHECKED_CAST")
    var filesLiveData: LiveData<*>? get() = liveData; set(v) { liveData = v as LiveData<Any>? }
    var mergeAdapter: FileListAdapter? get() = filesAdapter; set(v) { filesAdapter = v }
    var splitAdapter: FileListAdapter3? get() = resultAdapter; set(v) { resultAdapter = v }
    val viewModel: MergeSplit_ViewModel get() = mergeViewModel
    val progressTV1: TextView get() = progressTitle
    val progressTV2: TextView get() = progressMessage
    val progressPopupDialog: Dialog get() = progress_popup_Dia
    val fileCallback: MergeRegistry get() = callbacks
    var hasCorruptedFile = false
    // The merge button clears, under this name, the corrupted-file flag mergeFlow sets and reads
    var isProcessing: Boolean get() = hasCorruptedFile; set(v) { hasCorruptedFile = v }
    @Suppress("UNCHECKED_CAST")
    suspend fun clickThrottle(files: ArrayList<*>, isSplit: Boolean) = scanPdfFiles(files as ArrayList<String>, isSplit)
    override fun onMergeProgress(fileIndex: Int, totalFiles: Int, totalPages: Int) = updateProgress(fileIndex, totalFiles, totalPages)
    override fun onMergeFinished(outputPath: String?, success: Boolean, failed: Boolean) = onMergeResult(outputPath, success, failed)
    private suspend fun getFileStatus(uri: Uri) = com.pelveno.pdf_editor_lib.core.pdf.getFileStatus(this, uri)
    private suspend fun getPdfPageCount(uri: Uri) = com.pelveno.pdf_editor_lib.core.pdf.getPdfPageCount(this, uri)
    suspend fun isPasswordCorrect(file: File, password: String) =
        com.pelveno.pdf_editor_lib.core.pdf.getFileStatus(this, Uri.fromFile(file), password) == FileStatus.UNLOCKED

    /**
     * Built in onCreate; onMergeResult checks isInitialized before using it.
     */
    lateinit var progress_popup_Dia: Dialog
    private lateinit var progressTitle: TextView
    private lateinit var progressMessage: TextView

    // Reads each path into a FileItem, flagging missing, corrupted and password-protected files
    private suspend fun scanPdfFiles(filePaths: ArrayList<String>, isSplit: Boolean): ArrayList<FileItem?> {
        // One item is added per input path, in input order, so result indices match filePaths even
        // for files that fail.
        val result = ArrayList<FileItem?>()
        result.clear()
        // Also empties the activity-wide fileList, which this method does not refill.
        fileList.clear()
        for (path in filePaths) {
            val item = FileItem()
            try {
                val file = File(path)
                // A missing file is only flagged corrupted; its name, path, size and page count
                // stay at FileItem defaults.
                if (!file.exists()) {
                    item.isCorrupted = true
                } else {
                    item.name = file.name
                    item.path = file.absolutePath
                    item.size = file.length()
                    item.dateModified = file.lastModified()
                    item.password = ""
                    // Only UNLOCKED files get a page count; LOCKED and CORRUPTED files keep the
                    // default.
                    when (getFileStatus(Uri.fromFile(file))) {
                        FileStatus.UNLOCKED -> item.pageCount = getPdfPageCount(Uri.fromFile(file))
                        FileStatus.LOCKED -> {
                            item.isLocked = true
                            // In merge mode the locked file's name is toasted, switching to Main
                            // because this suspend function may run off the UI thread; split mode
                            // only sets the flag.
                            if (!isSplit) {
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(this@MergeSplitActivity, item.name, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        FileStatus.CORRUPTED -> item.isCorrupted = true
                    }
                }
            } catch (e: Exception) {
                // Any exception during the scan marks just this file corrupted, so one bad path
                // does not stop the loop.
                item.isCorrupted = true
            }
            result.add(item)
        }
        return result
    }

    /**
     * Converts the 0-based index to 1-based, e.g. fileIndex 0 of 3 files gives currentFile 1 and
     * totalFiles 3; the values are only stored and logged here.
     */
    fun updateProgress(fileIndex: Int, totalFiles: Int, totalPages: Int) {
        currentFile = fileIndex + 1
        this.totalFiles = totalFiles
        this.totalPages = totalPages

        Log.e("MMERRR_current_File", currentFile.toString())
        Log.e("MMERRR_total_PDFs", this.totalFiles.toString())
        Log.e("MMERRR_total_PDF_pages", this.totalPages.toString())
    }

    fun onMergeResult(outputPath: String?, success: Boolean, insufficientSpace: Boolean) {
        Log.e("Mergingggg", "isPDFMerged--> $success &&&& Pathis----> $outputPath")

        // Toggles the dialog: dismisses it if showing, otherwise shows it. From a background
        // thread this is posted, and the rest of the method runs without waiting for it.
        runOnUiThread {
            if (::progress_popup_Dia.isInitialized) {
                if (progress_popup_Dia.isShowing) {
                    progress_popup_Dia.dismiss()
                } else {
                    progress_popup_Dia.show()
                }
            }
        }
        if (success) {
            Toast.makeText(this, resources.getString(R.string.merged_successfully), Toast.LENGTH_SHORT).show()

            // Clears the adapter's selected paths in place and posts that same list, so AppState
            // observers see an empty selection; postValue works from any thread.
            filesAdapter?.let { adapter ->
                val selected = adapter.selectedPaths
                selected.clear()
                AppState.selectionLiveData.postValue(selected)
                adapter.notifyDataSetChanged()
            }


            // Resets the shared lock flag before moving to the success screen.
            AppState.isLocked=false
            val intent = Intent(this, MergeSplit_Succeess_Activity::class.java)
            // outputPath.toString() sends the text "null" when no path came back.
            intent.putExtra("Path", outputPath.toString())
            intent.putExtra("MergeSplitActions", "Merge")
            startActivity(intent)
        } else {
            // On a storage-full failure the dialog is shown and the selection is kept; any other
            // failure clears the selection like the success path.
            if (insufficientSpace) {
                showStorageFullDialog(this@MergeSplitActivity)
            } else {
                Toast.makeText(this, resources.getString(R.string.merge_fail), Toast.LENGTH_SHORT).show()

                filesAdapter?.let { adapter ->
                    val selected = adapter.selectedPaths
                    selected.clear()
                    AppState.selectionLiveData.postValue(selected)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Both ad callbacks end in the normal back press, so the screen closes whether or not the
     * interstitial shows.
     */
    override fun onBackPressed() {
        AdsManagerX.showInterAd(this, adConfig, { super.onBackPressed() }) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The prefs must be assigned before the theme lookup below reads them.
        AppPrefs.preferences = getSharedPreferences("APP", MODE_PRIVATE)
        val currentTheme = AppPrefs.preferences?.getString("CurrentTheme", "3")
        // A missing key reads as "3", which follows the system night mode; "2" forces dark and any
        // other value forces light.
        if (currentTheme == "3") {
            val nightModeFlags = this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.preferences?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }
        // Theme is set before inflation so the views pick up the chosen style; super.onCreate runs
        // after both.
        binding = MergeSplitBinding.inflate(layoutInflater)

        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applyEdgeToEdgeInsets()
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply { }

        // A null or unknown action falls back to the merge ad config and skips every branch of the
        // when below, keeping the layout's default texts.
        action = intent.getStringExtra("MergeSplitActions")

        // Initialize ad config based on action
        adConfig = when (action) {
            "Merge" -> AdConfigManager.INTER_AD_MERGE_PDF_BACK_PRESSED
            "Split" -> AdConfigManager.INTER_AD_SPLIT_PDF_BACK_PRESSED
            "Protect" -> AdConfigManager.INTER_AD_PROTECT_PDF_BACK_PRESSED
            else -> AdConfigManager.INTER_AD_MERGE_PDF_BACK_PRESSED
        }
// Preload ad
        AdsManagerX.loadInterAd(this, adConfig)


        // Split and Protect hide the bottom view and the action button, so only Merge shows it.
        when (action) {
            "Merge" -> {
                logFirebaseEvent(this, "merge_activity_started", "when Merge Activity is started")
                binding.toolbarNameText.text = resources.getString(R.string.merge_PDF)
                binding.mergeButton.text = resources.getString(R.string.merge)
            }
            "Split" -> {
                logFirebaseEvent(this, "split_activity_started", "when Split Activity is started")
                binding.toolbarNameText.text = resources.getString(R.string.split_PDF)
                binding.mergeButton.text = resources.getString(R.string.split)
                // Hide bottom view for split action
                binding.bottomView.visibility = View.GONE
                binding.mergeButton.visibility = View.GONE
            }
            "Protect" -> {
                logFirebaseEvent(this, "protect_activity_started", "when Protect Activity is started")
                binding.toolbarNameText.text = resources.getString(R.string.protect_PDF)
                // Hide bottom view for protect action
                binding.bottomView.visibility = View.GONE
                binding.mergeButton.visibility = View.GONE
            }
        }

        progress_popup_Dia = Dialog(this, R.style.CustomAlertDialog)
        progress_popup_Dia.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progress_popup_Dia.setContentView(R.layout.merging_progress_popup)
        progressTitle = progress_popup_Dia.findViewById<View>(R.id.textView1) as TextView
        progressMessage = progress_popup_Dia.findViewById<View>(R.id.textView2) as TextView
        // Neither back nor outside touches close it; only onMergeResult dismisses it.
        progress_popup_Dia.setCanceledOnTouchOutside(false)
        progress_popup_Dia.setCancelable(false)

        // Without permission no file query runs; a placeholder layout shows and search is
        // disabled.
        if (hasStoragePermission()) {
            binding.noPermissionLayout.visibility = View.GONE
            binding.searchImage.isEnabled = true
            // The query is limited to the "pdf" extension, and results are delivered to a handler
            // bound to this activity.
            homeViewModel.allDataByExt2(
                arrayOf("pdf"),
                MergeSplitResultHandler(
                    this,
                    0
                )
            )

            dataObserver = MergeSplitObserver(this, 0)
            dataObserver?.let {
                liveData?.observe(this, it)
            }

        } else {
            binding.noPermissionLayout.visibility = View.VISIBLE
            binding.searchImage.isEnabled = false
        }





        // These observers live as long as the activity; onDestroy nulls both LiveData values.
        AppState.selectionLiveData.observe(this, MergeSplitObserver(this, 1))

        AppState.folderLiveData.observe(this, FunctionObserver(0, MergeSplitResultHandler(this, 4)))



        setupClicks()

        binding.searchEditText.addTextChangedListener(TextChangeWatcher(this, 1))
        // Points the shared pdfRenderer at a handler bound to this activity.
        pdfRenderer = MergeSplitResultHandler(
            this,
            5
        )


    }


    /**
     * All four listeners share one class and are told apart by the index passed in.
     */
    private fun setupClicks() {
        binding.searchImage.setOnClickListener(MergeSplitClickHandler(this, 0))
        binding.searchToolbar.setNavigationOnClickListener(MergeSplitClickHandler(this, 1))
        binding.mergeButton.setOnClickListener(MergeSplitClickHandler(this, 2))
        binding.clearTextImage.setOnClickListener(MergeSplitClickHandler(this, 3))
    }

    private val clickThrottle = ClickThrottle(1500L)


    /**
     * The toolbar home button follows the same ad-then-back path as onBackPressed and returns
     * false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AdsManagerX.showInterAd(this, adConfig, { super.onBackPressed() }) {
                super.onBackPressed()
            }
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The shared LiveData is set with value, which must run on the main thread, as onDestroy does.
     */
    override fun onDestroy() {
        super.onDestroy()

        AppState.folderLiveData.value = null
        AppState.selectionLiveData.value = null

        pageCounter = null
        // Logs a closing event only for the three known actions; other values log nothing.
        when (action) {
            "Merge" -> logFirebaseEvent(this, "merge_activity_closed", "when Merge Activity is closed")
            "Split" -> logFirebaseEvent(this, "split_activity_closed", "when Split Activity is closed")
            "Protect" -> logFirebaseEvent(this, "protect_activity_closed", "when Protect Activity is closed")
        }

    }

}
