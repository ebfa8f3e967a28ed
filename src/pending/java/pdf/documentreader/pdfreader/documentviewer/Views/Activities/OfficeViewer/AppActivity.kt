/*
 * Hosts an office-document viewer screen. It finds a file path in saved state, in the launching
 * intent's extras or in its data URI, works out the document family, and loads an
 * OfficeDocumentView with night mode, page mode and start page options. onCreate binds the views,
 * wires listeners and shared callbacks, and may offer a default-reader sheet. loadFileFromIntent
 * calls openFileFromPath, which calls applyViewerOptions. Search state lives in inSearchMode and
 * searchQuery, which searchText, closeSearch and onBackPressed share, and fileOpenFrom from the
 * intent decides which buttons show and where back navigation goes.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.c_2
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isEnabledRemotely
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB
import app.dialogs.DefaultReaderSheet2
import app.dispatch.ActionDispatcher
import app.editor.EditorActionHandler
import app.editor.TextChangeWatcher
import app.helpers.applyEdgeToEdgeInsets
import java.io.File
import app.language.BaseLanguageActivity
import app.ads.listing.AppState
import app.ads.listing.fileSorter
import app.ads.listing.getMimeType
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent
import listing.multiAction
import app.ads.listing.pageState
import app.ads.listing.prefsHolder
import app.ads.listing.sortPrefs
import app.ads.listing.zoomState
import app.office.ChromeMode
import app.office.DocumentFamily
import app.office.FileSource
import office.FindCallback
import app.office.NightMode
import office.OfficeDocument
import app.office.OfficeDocumentView
import app.office.OfficeFindState
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import prefs.AppPrefs
import office.viewer.FindOutcome
import office.viewer.PageMode
import serialization.serialize
import app.viewer.AppActivityTask
import app.viewer.ViewerAction
import viewer.ViewerCallback
import app.viewer.ViewerClickListener

class AppActivity : BaseLanguageActivity() {


    var matchTotal = 0
    var matchIndex = 0
    var controlsHidden = false

    var fileType = DocumentFamily.UNSUPPORTED
    var searchQuery: String? = null

    var filePath: String? = null
    var fileName: String? = null
    var inSearchMode = false
    /**
     * Stays -1 unless the "FileOpenFrom" extra parses as an integer. Values 2 and 3 change toolbar
     * buttons, and 2 also changes back navigation and ad loading.
     */
    var fileOpenFrom: Int = -1
    /**
     * When set from the intent, onCreateOptionsMenu hides the more-options item and the share
     * button.
     */
    var customExtensionAdded = false
    lateinit var officeView: OfficeDocumentView
    lateinit var officeViewContainer: LinearLayout
    lateinit var appToolbar: Toolbar
    lateinit var searchToolbar: Toolbar
    lateinit var toolbarNameTV: TextView
    lateinit var zoomTV: TextView
    lateinit var excelSelectedTV: TextView
    lateinit var shareIMG: ImageView
    lateinit var jumpToPageIMG: ImageView
    lateinit var screenRotationIMG: ImageView
    lateinit var searchModeIMG: ImageView
    lateinit var upIMG: ImageView
    lateinit var downIMG: ImageView
    var adFrameLayout: FrameLayout? = null
    lateinit var controlView: View
    lateinit var v1: View
    lateinit var vew1: View
    lateinit var dividerView: View
    lateinit var excelSelectedLL: LinearLayout
    lateinit var searchWordRL: RelativeLayout
    lateinit var searchET: EditText

    val clickThrottler = c_2(1000L)

    /**
     * Shows the selected sheet cells, or hides the selection bar when [selection] is empty.
     */
    fun updateExcelSelection(selection: String) {
        // An empty string also clears the old text, so stale cells never show when the bar
        // reappears.
        if (selection.isEmpty()) {
            excelSelectedLL.visibility = View.GONE
            excelSelectedTV.visibility = View.GONE
            excelSelectedTV.text = ""
            return
        }
        excelSelectedLL.visibility = View.VISIBLE
        excelSelectedTV.visibility = View.VISIBLE
        excelSelectedTV.text = selection
    }

    fun hideKeyboard() {
        // Returns without doing anything when no view has focus, because there is no window token
        // to hide the keyboard from.
        val view = currentFocus ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun closeSearch() {
        // Resets every piece of search state in one place: the normal toolbar comes back, the
        // query is dropped so the next searchText starts a fresh find, and highlights and find
        // state are cleared.
        inSearchMode = false
        searchQuery = null
        appToolbar.visibility = View.VISIBLE
        searchWordRL.visibility = View.GONE
        searchET.text.clear()
        officeView.apply {
            documentView?.clearFindHighlights()
            setFindState(OfficeFindState.EMPTY)
        }
        hideKeyboard()
    }

    /**
     * Bound to the main looper. onDestroy removes all of its callbacks so none run after the
     * activity is gone.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val hideControlsTask = AppActivityTask(this, 3)
    val resultCallback = ActionDispatcher(this, 22)

    fun loadFileFromIntent() {
        // A path restored in onCreate from saved state is kept, so the intent extras only fill it
        // in on a first launch.
        if (filePath == null) {
            filePath = intent.getStringExtra("KEY_SELECTED_FILE_PATH")
            fileName = intent.getStringExtra("KEY_SELECTED_FILE_NAME")
        }
        try {
            // Any failure while opening the file is logged and shown as the invalid-file toast
            // instead of crashing the screen.
            openFileFromPath()
        } catch (e: Exception) {
            Log.e("AppActivity", "Exception:", e)
            Toast.makeText(this, R.string.file_Invalid, Toast.LENGTH_SHORT).show()
        }
        // Errors from the ad calls are swallowed so they cannot affect the document that is
        // already shown.
        try {
            isEnabledRemotely("is_show_inter_outside")
            loadNativeAdOrHideDivider()
        } catch (e: Exception) {
        }
    }

    fun applyViewerOptions(page: Int) {
        // Does nothing when there is no path. Each copy call replaces one option on the view's
        // current options.
        val path = filePath ?: return
        // The default "1" means a missing preference gives LIGHT, and only the stored value "2"
        // gives DARK.
        val nightMode = if (AppPrefs.prefs?.getString("nightModeForPDF", "1") == "2")
            NightMode.DARK
        else
            NightMode.LIGHT
        val pageMode = if (AppState.languageCode == "1")
            PageMode.SINGLE
        else
            PageMode.CONTINUOUS
        officeView.loadOptions(
            officeView.options
                .copy(source = FileSource(File(path)))
                .copy(chromeMode = ChromeMode.FULL)
                .copy(nightMode = nightMode)
                .copy(pageMode = pageMode)
                .copy(initialPage = if (page >= 0) page else 0)
        )
    }

    fun loadNativeAdOrHideDivider() {

        // Loads the native ad only for non-premium users who have a network connection. In every
        // other case the divider above the ad slot is hidden so no empty gap shows.
        if (!isPremium(this) && isNetworkAvailable(this)) {
            val adConfig = AdConfigManager.NATIVE_AD_VIEWER
            adConfig.adConfig.setNativeAdLayout(R.layout.native_top_home_ad5)

            AdsManagerX.loadNativeAd(
                this,
                adConfig,
                adFrameLayout,
                ViewerAction(this, 5),
                ViewerCallback(this, 3)
            )

        } else {

            dividerView.visibility = View.GONE
        }
    }

    fun openFileFromPath() {
        if (filePath == null) {
            val data = intent.dataString ?: return
            val i = data.indexOf(":")
            filePath = Uri.decode(if (i > 0) data.substring(i + 3) else data)
        }
        filePath?.let {

            // Fills in a missing or empty name from the path's last segment.
            if (fileName == null || fileName?.isEmpty() == true) {
                fileName = File(it).name
            }
            val lastSepCharIdx = it.lastIndexOf(File.separator)
            // For "/sdcard/Docs/a.docx" the title is "a.docx". A path whose only separator is at
            // index 0, such as "/a.docx", keeps its leading slash.
            val fileNameTitle = if (lastSepCharIdx > 0) it.substring(lastSepCharIdx + 1) else it
            title = fileNameTitle

            toolbarNameTV.text = fileNameTitle
            fileType = OfficeDocument.fromPath(it).family()

            // Unsupported files stop here after a toast, so the viewer is never loaded and the
            // share and rotation buttons get no listeners.
            if (fileType == DocumentFamily.UNSUPPORTED) {
                Toast.makeText(this, R.string.file_Invalid, Toast.LENGTH_SHORT).show()
                return
            }
            // Setting "0" here means the applyViewerOptions call below always picks
            // PageMode.CONTINUOUS.
            AppState.languageCode = "0"
            AppPrefs.prefs?.getString("nightModeForPDF", "1") == "2"
            when {
                // Spreadsheets never get jump-to-page or rotation buttons. Other families get the
                // rotation button only when opened from source 2 or 3.
                fileType == DocumentFamily.SHEET -> {
                    jumpToPageIMG.visibility = View.GONE
                    screenRotationIMG.visibility = View.GONE
                    if (fileOpenFrom == 2 || fileOpenFrom == 3) {
                        v1.visibility = View.VISIBLE
                    }
                }

                fileOpenFrom == 2 || fileOpenFrom == 3 -> {

                    screenRotationIMG.visibility = View.VISIBLE


                }

            }

            applyViewerOptions(0)
            AppState.isPremium = true
            shareIMG.setOnClickListener(ViewerClickListener(this, 4))
            screenRotationIMG.setOnClickListener(ViewerClickListener(this, 5))
        }
    }

    /**
     * Starts a new search when the query changed, otherwise moves to the previous or next match.
     */
    fun searchText(isMoveBackward: Boolean) {
        // The query is trimmed, so " tax " and "tax" count as the same search, and a null text
        // becomes an empty string.
        val searchWord = searchET.text?.toString()?.trim() ?: ""
        // if search text is empty, clear find highlights
        if (searchWord.isEmpty()) {
            officeView.apply {
                documentView?.clearFindHighlights()
                setFindState(OfficeFindState.EMPTY)
            }
            searchQuery = null
            return
        }

        val onFindResult = ViewerCallback(this, 2)

        // if search text is different from previous query, perform new search
        if (searchWord != searchQuery) {
            searchQuery = searchWord
            val documentView = officeView.documentView
            // no document to search in yet
            if (documentView == null) {
                // With no document view yet, the result callback is told NO_DOCUMENT right away,
                // and searchQuery already holds the new word.
                onFindResult.invoke(FindOutcome.NO_DOCUMENT)
                return
            }
            // The find state carries the view's current matchCase setting along with the word.
            officeView.setFindState(OfficeFindState(searchWord, officeView.matchCase))
            documentView.startFind(FindCallback(officeView, onFindResult, 1), searchWord)
            return
        }

        // if search text is same as previous query, move to previous or next match based on isMoveBackward flag
        if (isMoveBackward) {
            officeView.documentView?.findPrevious(FindCallback(officeView, onFindResult, 2))
        } else {
            officeView.documentView?.findNext(FindCallback(officeView, onFindResult, 0))
        }
    }

    override fun onBackPressed() {
        try {
            // Every back press first returns the screen to portrait, in case the rotation button
            // changed it.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            if (inSearchMode) {
                closeSearch()
                return
            }

            // The document view gets the back press first. An open document decides through
            // promptSaveIfNeeded. Otherwise the first visible layer closes, in this order:
            // slideshow, find bar, notes panel, thumbnails panel. Only when none of these applies
            // does the back press reach navigation.
            if (::officeView.isInitialized) {
                var handled = true

                if (officeView.hasDocumentOpen) {
                    handled = officeView.promptSaveIfNeeded()
                } else {
                    val pageView = officeView.pageView
                    when {
                        pageView.isSlideshowOpen -> pageView.closeSlideshow()

                        pageView.findBar.visibility == View.VISIBLE -> pageView.hideFindBar()

                        pageView.notesPanel.visibility == View.VISIBLE -> pageView.setNotesVisibility(false)

                        pageView.thumbnailsPanel.visibility == View.VISIBLE -> pageView.setThumbnailsVisibility(false)

                        else -> handled = false
                    }
                }

                // Stop here when the document or one of its panels consumed the back press
                if (handled) return
            }

            // Source 2 returns to MainActivity, launched as excluded from recents, and closes this
            // screen. Every other source goes through the back-press interstitial, whose success
            // and destroy callbacks are ViewerAction codes 3 and 4.
            if (fileOpenFrom == 2) {

                startActivity(
                    Intent(this, MainActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    )
                )
                finish()
            } else {

                AdsManagerX.showInterAd(
                    this,
                    AdConfigManager.INTER_AD_VIEWER_BACK_PRESSED,
                    success = ViewerAction(this, 3),
                    destroy = ViewerAction(this, 4)
                )
            }
        } catch (e: Exception) {
            // Any failure during back handling is only logged, so the press may then have no
            // effect.
            Log.d("AppActivity", "onBackPressed: $e")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme value "3" follows the system night flag, "2" forces dark, and anything else,
        // including the default "1", is light. The theme must be set before super.onCreate and
        // before the layout is inflated.
        val isDarkMode = when (getSharedPreferences("APP", MODE_PRIVATE).getString("CurrentTheme", "1")) {
            "3" -> (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES

            "2" -> true
            else -> false
        }
        setTheme(if (isDarkMode) R.style.DarkTheme else R.style.LightTheme)

        logFirebaseEvent(
            this, "docs_library_activity_started", "docs library viewer started"
        )
        super.onCreate(savedInstanceState)
        // Restores the path and name written in onSaveInstanceState, which keeps
        // loadFileFromIntent from reading the intent again.
        savedInstanceState?.apply {
            filePath = getString("Filepath")
            fileName = getString("FileName")
        }

        setContentView(R.layout.activity_app)
        findViewById<View>(R.id.officeViewMainRL).applyEdgeToEdgeInsets()
        officeViewContainer = findViewById(R.id.Office_View_LL)
        adFrameLayout = findViewById(R.id.Ad_FrameLayout2)
        dividerView = findViewById(R.id.dividerView)

        appToolbar = findViewById(R.id.AppActivity_toolbar)
        searchToolbar = findViewById(R.id.search_toolbar)

        toolbarNameTV = findViewById(R.id.toolbar_name_TV)
        shareIMG = findViewById(R.id.sharee_IMG)
        jumpToPageIMG = findViewById(R.id.JumptoPage_IMG)

        screenRotationIMG = findViewById(R.id.iv_screenRotation)
        controlView = findViewById(R.id.controlView)
        v1 = findViewById(R.id.v1)
        vew1 = findViewById(R.id.vew1)


        zoomTV = findViewById(R.id.Zooom_TV)
        searchWordRL = findViewById(R.id.search_word_RL)
        searchModeIMG = findViewById(R.id.searchMode_IMG)
        searchET = findViewById(R.id.Search_ET)
        upIMG = findViewById(R.id.up_IMGV)
        downIMG = findViewById(R.id.down_IMGVV)

        excelSelectedTV = findViewById(R.id.excel_selected_TV)
        excelSelectedLL = findViewById(R.id.excel_selected_LL)
        setSupportActionBar(appToolbar)

        vew1.visibility = View.GONE
        // The document view is built in code with its own dark or light theme wrapper that matches
        // the activity theme, then added to fill the container.
        officeView =
            OfficeDocumentView(ContextThemeWrapper(this, if (isDarkMode) R.style.OfficeViewerTheme_Dark else R.style.OfficeViewerTheme_Light))
        officeViewContainer.addView(
            officeView,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )
        officeView.listener = resultCallback
        // Find wrapping is turned off.
        officeView.setFindWraps(false)
        // Must be assigned before applyViewerOptions or openFileFromPath read "nightModeForPDF",
        // because both use it through a nullable access.
        AppPrefs.prefs = getSharedPreferences("APP", MODE_PRIVATE)
        // Intent values
        intent.getStringExtra("FileOpenFrom")?.takeIf { it.isNotEmpty() }
            ?.let { fileOpenFrom = it.toIntOrNull() ?: -1 }
        customExtensionAdded = intent.getBooleanExtra("CustomExtensionAdded", false)

        // The back-press interstitial is preloaded only for sources other than 2, since source 2
        // returns to MainActivity without showing it.
        if (fileOpenFrom != 2) {
            AdsManagerX.loadInterAd(this, AdConfigManager.INTER_AD_VIEWER_BACK_PRESSED)
        }
        if (TinyDB.getInstance(this).getBoolean("is_premium", false)) {
            dividerView.visibility = View.GONE
        }
        // These assignments replace shared top-level callbacks with handlers bound to this
        // activity instance.
        multiAction = androidx.lifecycle.viewmodel.compose.a_2(this, 14)
        prefsHolder = ViewerCallback(this, 0)
        sortPrefs = ViewerCallback(this, 1)
        fileSorter = ViewerAction(this, 0)
        zoomState = ViewerAction(this, 1)
        pageState = ViewerAction(this, 2)
        // Offer to become the default reader the first time a file of this type is opened from outside
        val selectedFilePath = intent.getStringExtra("KEY_SELECTED_FILE_PATH")
        val mime = selectedFilePath
            ?.getMimeType()
            ?.takeIf { it.isNotEmpty() }
        // Only the six MIME types in mimeTypeToPrefKey get a prompt. For example,
        // "application/msword" maps to "isDefault1stTime_DOC", and any other type gives a null key
        // and skips the whole block.
        val prefKey = mime?.let { mimeTypeToPrefKey[it] }
        if (selectedFilePath != null && mime != null && prefKey != null) {
            val tinyDB = TinyDB.getInstance(this)
            if (!tinyDB.getBoolean(prefKey, false) && fileOpenFrom == 2) {
                try {
                    val file = File(selectedFilePath)
                    val uri = FileProvider.getUriForFile(this, packageName, file)
                    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
                    val defaultApp = packageManager
                        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    // The sheet shows only when the resolved default handler for this MIME type
                    // belongs to another package.
                    if (packageName != defaultApp?.activityInfo?.packageName) {
                        DefaultReaderSheet2().apply {
                            arguments = Bundle().apply {
                                putString("Filepath", selectedFilePath)
                                putString("_tempMimeType", mime)
                            }
                        }
                            .show(supportFragmentManager, "DefaultReader_inViewer_BTSV")
                    }
                } catch (e: Exception) {
                    Log.e("AppActivity", "default reader check failed", e)
                }
            }
            // The flag is written even when the sheet is not shown, so each file type is checked
            // at most once, on its first matching open.
            if (fileOpenFrom == 2) tinyDB.putBoolean(prefKey, true)
        }
        searchModeIMG.setOnClickListener(ViewerClickListener(this, 0))
        searchToolbar.setNavigationOnClickListener(ViewerClickListener(this, 1))
        searchET.addTextChangedListener(TextChangeWatcher(this, 3))
        searchET.setOnEditorActionListener(EditorActionHandler(this, 2))
        upIMG.setOnClickListener(ViewerClickListener(this, 2))
        downIMG.setOnClickListener(ViewerClickListener(this, 3))

        // Posting to the container defers the task until after the current main-thread message,
        // when the view hierarchy is attached.
        officeViewContainer.post(AppActivityTask(this, 4))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.app_activity_menu3, menu)
        // Replaces the first item's icon after inflation.
        menu.getItem(0).icon = getDrawable(R.drawable.ic_options2)
        if (customExtensionAdded) {
            menu.findItem(R.id.moreOptions).isVisible = false
            shareIMG.visibility = View.GONE
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)

        if (::officeView.isInitialized) {
            officeView.apply {
                flushPendingSave()
                // Pending saves are flushed before loadGeneration is incremented, state is reset
                // and the executor is shut down and cleared.
                loadGeneration++
                resetState()
                executor?.shutdown()
                executor = null
            }
        }

        super.onDestroy()

        logFirebaseEvent(this, "docs_library_activity_close", "docs library viewer close ")
        // Remove all views from the ad layout and set to null
        adFrameLayout?.removeAllViews()
        adFrameLayout = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's home button follows the same path as the system back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        // More options is ignored while searching, and its task goes through clickThrottler.
        if (id == R.id.moreOptions && !inSearchMode) {
            clickThrottler.f(AppActivityTask(this, 0))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("Filepath", filePath)
        outState.putString("FileName", fileName)
        // The reading position is saved only when a document view exists, serialized under
        // "office_viewer_position" next to the path and name.
        if (::officeView.isInitialized) {
            officeView.pageView.documentView?.snapshotPosition()?.let { pos ->
                outState.putString("office_viewer_position", pos.serialize())
            }
        }
    }

    companion object {
        /**
         * Maps each supported office MIME type to a TinyDB flag that records whether the
         * default-reader check has already run for that type.
         */
        val mimeTypeToPrefKey: Map<String, String> = mapOf(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to "isDefault1stTime_DOCX",
            "application/msword" to "isDefault1stTime_DOC",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" to "isDefault1stTime_XLSX",
            "application/vnd.ms-excel" to "isDefault1stTime_XLS",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation" to "isDefault1stTime_PPTX",
            "application/vnd.ms-powerpoint" to "isDefault1stTime_PPT"
        )
    }

}
