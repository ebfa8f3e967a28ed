/*
 * Shows one PDF file in a reader screen and manages the storage access, ads and exit routes around
 * it. onCreate applies the theme, reads the file path and origin from the intent or saved state,
 * builds the view binding, and then calls loadPdf. loadPdf checks storage access and sets up the
 * PDF view from the night-mode and page-by-page preferences. Permission results, from either the
 * runtime prompt or the settings screen, call loadPdf again. The view reports page changes into
 * currentPage, which onSaveInstanceState stores. Leaving goes through onBackPressed or the home
 * button into exitWithAd, and the route depends on fileOpenFrom.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct

import prefs.AppPrefs
import app.dispatch.ActionDispatcher
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.PasswordListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.PasswordReason
import app.dispatch2.SortDialogBinding
import app.util.PermissionOpListener as OverlayWatchListener
import app.dialog.PdfViewerActions
import app.dialog.PdfViewerCallbacks
import app.dialog.PdfInputCollector
import app.dialog.PdfPrintAction
import app.dialog.PdfViewerRunnable
import app.dialog.BackKeyListener
import app.dialog.PdfViewerClickListener
import app.dialogs.DefaultReaderSheet2
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity
import app.versioning.ComponentHolder
import paywall.ViewLookup
import androidx.core.app.ActivityCompat
import app.ads.listing.AppState
import helpers.PdfScrollHandle
import app.ads.listing.DialogUtils.showPermissionDialog
import app.ads.listing.logFirebaseEvent
import app.ads.listing.getMimeType
import app.ads.listing.isSelfDefaultViewer
import app.ads.listing.isNetworkAvailable
import app.ads.listing.onDismiss
import app.ads.listing.pageCounter
import app.ads.listing.sortPrefs
import app.ads.listing.prefsHolder
import app.ads.listing.fileSorter
import app.ads.listing.viewportState
import app.ads.listing.scrollState
import app.ads.listing.menuState
import app.ads.listing.openWithCallback
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.utility.TinyDB
import com.hm.admanagerx.isEnabledRemotely
import com.hm.admanagerx.isPremium
import com.britevan.pdf_editor_lib.R as PdfLibR
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnLoadCompleteListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnPageChangeListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.util.FitPolicy
import android.Manifest
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import app.util.ClickThrottle
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

/**
 * The PDF view builder receives this activity as its page-change and load-complete listener, so
 * the view calls onPageChanged and loadComplete while a document loads and after it finishes.
 */
class PDFViewerActivity : BaseLanguageActivity(), OnPageChangeListener,
    OnLoadCompleteListener {

    companion object {
        private const val DEFAULT_PAGE = 0

        /**
         * Whether the touch lands on a shown child that is clickable (the page view itself
         * excluded) or that contains such a child. Hidden views are skipped.
         */
        private fun hasTouchTargetInside(viewGroup: ViewGroup, event: MotionEvent): Boolean {
            // Searches children depth-first and returns true at the first match at any depth; for
            // example, a clickable button inside a layout nested under the page view still counts.
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (!child.isShown) continue
                if (!isTouchInsideView(child, event)) continue
                // The page view itself does not count; views nested inside it still do.
                if (child.id == PdfLibR.id.pdf_page_view) {
                    if (child is ViewGroup && hasTouchTargetInside(child, event)) return true
                    continue
                }
                if (child.isClickable || (child is ViewGroup && hasTouchTargetInside(child, event))) {
                    return true
                }
            }
            return false
        }

        /**
         * Compares raw screen coordinates with the view's on-screen rectangle, so it works at any
         * nesting depth. The right and bottom edges are excluded: a view at x=100 with width 50
         * accepts rawX from 100 up to, but not including, 150.
         */
        private fun isTouchInsideView(view: View, event: MotionEvent): Boolean {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return event.rawX >= location[0] &&
                event.rawX < location[0] + view.width &&
                event.rawY >= location[1] &&
                event.rawY < location[1] + view.height
        }
    }

    /**
     * Set in onCreate. dispatchTouchEvent and onBackPressed check isInitialized because touch and
     * back events can arrive before the binding exists.
     */
    lateinit var binding: SortDialogBinding
    var pdfFile: File? = null
    var filePath: String? = null

    // Default Settings of a page in PDF File
    var currentPage: Int = 0
    /**
     * Parsed from the "FileOpenFrom" string extra and -1 when that extra is absent. A non-numeric
     * string makes toInt throw. The value 2 sends exits to MainActivity and skips preloading the
     * back-press interstitial.
     */
    var fileOpenFrom = 0
    var isReady = false
    /**
     * True only when the "nightModeForPDF" preference is "2"; it is passed to the builder on every
     * load.
     */
    var nightMode = false
    /**
     * Set from the "PagebyPageForPDF" preference ("1" means true). One flag switches horizontal
     * swiping, page snap, page fling and auto spacing together.
     */
    var pageByPage = false
    private var actionBar: ActionBar? = null
    var pageCount = 0
    /**
     * Written to and read from the instance state bundle together with the page and path.
     */
    var password: String? = null
    /**
     * Created in onCreate before the first loadPdf, which shows it. onDestroy cancels it if it is
     * still showing.
     */
    private lateinit var progressDialog: Dialog
    // The loading dialog, as the document-load listener (ActionDispatcher 25) dismisses it.
    val popup_Dia: Dialog get() = progressDialog
    /**
     * Stays null until onCreateOptionsMenu runs, so the moreOptions item is enabled or disabled
     * through ?. calls that do nothing before the menu exists.
     */
    private var optionsMenu: Menu? = null
    private var isCustomExtensionAdded = false
    // The names the overlay watcher (PermissionOpListener) reopens the viewer with.
    val path: String? get() = filePath
    val customExtensionAdded: Boolean get() = isCustomExtensionAdded
    private val _mainVM: HomeVM by viewModels()
    /**
     * Created once in startOverlayWatching; the null check there keeps a second registration from
     * happening.
     */
    var overlayWatcher: OverlayWatchListener? = null

    /**
     * Counts denied runtime-permission results. The first denial only moves it to 1. Any denial
     * after that leaves the screen through onBackPressed.
     */
    private var permissionDenyCount = 0
    /**
     * Set when storage access is confirmed; the moreOptions action does nothing while it is false.
     */
    private var storageGranted = false
    var statusText = ""
    private val logTag = "PDFViewerActivity"
    // Kept so that onDestroy clears menuState only while it still holds this viewer's print action.
    private val printAction = PdfPrintAction(this, 0)
    /**
     * The same code is used for the runtime permission request and for the result checks in both
     * onRequestPermissionsResult and onActivityResult.
     */
    val permissionRequestCode = 2296
    private val notificationDebouncer = ClickThrottle(1000L)
    // The names the viewer's click listeners use: the same debouncer, and back without this
    // screen's own handling.
    val debouncer get() = notificationDebouncer
    fun callSuperBackPressed() = super.onBackPressed()
    fun callSuperBackPressedAlt() = super.onBackPressed()

    var isFirstLaunch = true
    /**
     * Read from the remote "is_show_inter_outside" flag in onCreate. It applies only when
     * fileOpenFrom is 2.
     */
    private var showInterOutside = true
    /**
     * Decided once at ACTION_DOWN and kept for the whole gesture, so a drag that moves off the
     * page still reaches the gesture detector until UP or CANCEL.
     */
    private var isTextSelectionTouch = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Uses the screen-coordinate helpers from the companion object, so the check covers views
        // nested at any depth inside the PDF view.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            isTextSelectionTouch = if (::binding.isInitialized) {
                val pdfView = binding.pdfView as PDFView
                if (isTouchInsideView(pdfView, ev)) {
                    // Touches on the scroll handle or the text actions bar are left to them.
                    val controlsTouched = listOf(
                        pdfView.getScrollHandle() as? View,
                        pdfView.findViewById<View>(PdfLibR.id.pdf_text_actions)
                    ).any { it?.isShown == true && isTouchInsideView(it, ev) }
                    // True only for a press on the PDF view that misses the scroll handle, the
                    // text actions bar and every clickable child. For example, a press on a blank
                    // page area sends the gesture to the detector, and a press on a clickable
                    // overlay does not.
                    !controlsTouched && !hasTouchTargetInside(pdfView, ev)
                } else {
                    false
                }
            } else false
        }
        // The detector gets the events in addition to the normal dispatch, not in place of it.
        if (isTextSelectionTouch) {
            (gestureDetector.value as android.view.GestureDetector).onTouchEvent(ev)
        }
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            isTextSelectionTouch = false
        }
        // Always forwards to the normal dispatch, so the views still receive every event whatever
        // the detector does with it.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * These listeners are created once with this activity and reused for every load, so loadPdf
     * and loadPasswordProtectedPdf register the same instances each time.
     */
    private val loadListener = ActionDispatcher(this, 25)
    private val errorListener = ComponentHolder(this, 23)
    private val inputCollector = PdfInputCollector(this) // comment text and link address from the selection bar
    /** Asks for the password (again after a rejected one) and hands it to pageCounter (PdfViewerCallbacks 0). */
    private val passwordListener = PasswordListener { reason ->
        runOnUiThread {
            val input = android.widget.EditText(this).apply {
                id = R.id.PassOrname_ET // the password/name field's id, as in the app's other prompts
                inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(if (reason == PasswordReason.INVALID) R.string.pdf_password_wrong else R.string.pdf_password_title)
                .setView(input).setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> pageCounter?.invoke(input.text.toString()) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
                .show()
        }
    }
    private val gestureDetector = lazy(PdfViewerActions(this, 6))
    private val textActionButtonIds = intArrayOf(
        PdfLibR.id.pdf_btn_text_highlight,
        PdfLibR.id.pdf_btn_text_underline,
        PdfLibR.id.pdf_btn_text_strikethrough,
        PdfLibR.id.pdf_btn_text_squiggly,
        PdfLibR.id.pdf_btn_text_comment,
        PdfLibR.id.pdf_btn_text_link,
    )

    /**
     * Sets the system-UI flags and the window's FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS
     * together; the false branch clears exactly the bits the true branch sets. actionBar is
     * assigned after setSupportActionBar in onCreate, and the !! calls throw if this runs before
     * that.
     */
    fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            val attrs = window.attributes
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attrs
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            actionBar!!.hide()
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            val attrs = window.attributes
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            actionBar!!.show()
        }
    }

    /**
     * Loads [file] into the PDF view, opened at [defaultPage], once storage access is granted;
     * otherwise disables the share and options actions and asks for the permission.
     */
    fun loadPdf(file: File, defaultPage: Int) {
        val permission: Boolean
        val currentapiVersion = Build.VERSION.SDK_INT
        // On API 30 and later, all-files access from isExternalStorageManager is the only check.
        // Below that, both the read and the write runtime permissions must be granted.
        if (currentapiVersion >= Build.VERSION_CODES.R) {
            permission = Environment.isExternalStorageManager()
        } else {
            val result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val result1 = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {
                permission = true
            } else {
                permission = false
            }
        }
        if (permission) {
            // Permission granted to proceed with loading the PDF
            storageGranted = true
            progressDialog.show()
            try {
                val policy = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    FitPolicy.BOTH
                } else {
                    FitPolicy.HEIGHT
                }
                (binding.pdfView as PDFView).setPasswordListener(passwordListener)
                (binding.pdfView as PDFView).setPdfInputCollector(inputCollector)
                (binding.pdfView as PDFView).setAutoSavePath(file.absolutePath) // markups are saved into the file on leaving
                (binding.pdfView as PDFView).fromFile(file).defaultPage(defaultPage)
                    .enableDoubleTap(true)
                    .onPageChange(this)
                    .onLoad(loadListener)
                    .nightMode(nightMode)
                    .scrollHandle(PdfScrollHandle(this))
                    .onError(errorListener)
                    .enableAntialiasing(true)
                    .enableAnnotationRendering(true)
                    .autoSpacing(pageByPage)
                    .spacing(3)
                    .fitEachPage(true)
                    .pageFitPolicy(policy)
                    .swipeHorizontal(pageByPage)
                    .pageSnap(pageByPage)
                    .pageFling(pageByPage)
                    .loadReaderMode()

                Log.e("ZOOOm", (binding.pdfView as PDFView).getZoom().toString())
            } catch (e: Exception) {
                // Handle any exceptions that occur while loading the PDF
                e.printStackTrace()
                Log.e("PDFIssue:", e.toString())
            }
        } else {
            // Permission denied
            (binding.shareButton as ImageView).isEnabled = false
            optionsMenu?.findItem(R.id.moreOptions)?.isEnabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The AppState.isDialogShown flag keeps the permission dialog from being shown
                // again while one is already up.
                if (!AppState.isDialogShown) {
                    showPermissionDialog(this@PDFViewerActivity)
                    Log.e("PermissionBTSVV", "5")
                }
                // Points the shared exit callback at this activity while storage access is
                // missing.
                onDismiss = PdfViewerActions(this, 7)
            } else {
                // Request permissions
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), permissionRequestCode
                )
            }
        }
    }

    /**
     * Builds the same configuration as loadPdf plus the password, but skips the storage check and
     * the progress dialog, so it relies on access that was already confirmed.
     */
    fun loadPasswordProtectedPdf(file: File, defaultPage: Int, password: String) {
        isReady = true // the file takes a password: reloads (page by page) and print pass it on
        try {
            val policy = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                FitPolicy.BOTH
            } else {
                FitPolicy.HEIGHT
            }
            (binding.pdfView as PDFView).setPasswordListener(passwordListener)
            (binding.pdfView as PDFView).setPdfInputCollector(inputCollector)
            (binding.pdfView as PDFView).setAutoSavePath(file.absolutePath)
            (binding.pdfView as PDFView).fromFile(file).defaultPage(defaultPage)
                .password(password)
                .enableDoubleTap(true)
                .onPageChange(this)
                .onLoad(loadListener)
                .nightMode(nightMode)
                .scrollHandle(PdfScrollHandle(this))
                .onError(errorListener)
                .enableAntialiasing(true)
                .enableAnnotationRendering(true)
                .autoSpacing(pageByPage)
                .spacing(3)
                .fitEachPage(true)
                .pageFitPolicy(policy)
                .swipeHorizontal(pageByPage)
                .pageSnap(pageByPage)
                .pageFling(pageByPage)
                .loadReaderMode()
            Log.e("ZOOOm", (binding.pdfView as PDFView).getZoom().toString())
        } catch (e: Exception) {
            // Handle any exceptions that occur while loading the PDF
            e.printStackTrace()
            Log.e("PDFIssue:", e.toString())
        }

    }

    /**
     * Goes back to the main screen when the file was opened from outside the app,
     * otherwise leaves through the back-pressed interstitial ad.
     */
    fun exitWithAd() {

        // CLEAR_TASK with NEW_TASK replaces the whole task with MainActivity, so pressing back
        // from there does not return to this viewer. Because this test comes first, an origin of 2
        // never shows the interstitial here.
        if (fileOpenFrom == 2) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        } else {
            // Passes one callback for the normal path and a separate one for when the ad fails, so
            // leaving the screen does not depend on the ad showing.
            AdsManagerX.showInterAd(
                this@PDFViewerActivity,
                AdConfigManager.INTER_AD_VIEWER_BACK_PRESSED,
                PdfViewerActions(this, 0),
                adFailedCallback = PdfViewerActions(this, 4)
            )
        }

    }

    // It calls after whole PDF load into the reader
    override fun loadComplete(nbPages: Int) {
        // Stores the total page count that the view reports once the document is fully loaded.
        pageCount = nbPages
    }

    /**
     * Registers a watcher for changes to the overlay permission of this package. If registration
     * throws, the error is logged and the watcher object stays set, so later calls do not try
     * again.
     */
    fun startOverlayWatching() {
        if (overlayWatcher == null) {
            overlayWatcher = OverlayWatchListener(this, 2)
            try {
                val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
                if (appOps != null) overlayWatcher?.let {
                    appOps.startWatchingMode(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, packageName, it
                    )
                }
            } catch (e: Throwable) {
                Log.e(
                    "PermissionBottomSheet", "startOverlayWatching error : ${e.message}"
                )
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // On API 30 and later this result comes back from the all-files access settings screen.
        // Access is checked again rather than taken from resultCode.
        if (requestCode == permissionRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Toast.makeText(this, " Permission Allowed for storage access!", Toast.LENGTH_SHORT).show()
                    // commit writes the flag synchronously before the reload starts.
                    AppPrefs.prefs!!.edit().putString("welcome_visited", "1").commit()
                    // Reloads from the first page, not from currentPage. pdfFile!! throws if the
                    // intent carried no path.
                    loadPdf(pdfFile!!, 0)
                    (binding.shareButton as ImageView).isEnabled = true
                    storageGranted = true
                } else {
                    if (!AppState.isDialogShown) {
                        showPermissionDialog(this@PDFViewerActivity)
                        Log.e("PermissionBTSVV", "6")
                    }
                }
            }
        } else if (requestCode == 9897 && resultCode == RESULT_OK) {
            // Uri contains the path to the selected directory
            resultData?.data?.also {
                Log.e("TRRR", it.toString())

                if (!it.path!!.contains(":")) {
                    Toast.makeText(
                         this,
                        "Wrong folder selected, please select the root folder of your SD card",
                        Toast.LENGTH_SHORT
                    ).show()
                    startActivityForResult(
                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                        9897
                    )
                    TinyDB.getInstance(this).putBoolean("isOutside", true)
                } else {
                    TinyDB.getInstance(this)
                        .putString("SDCardPermittedDir", it.toString())
                    // Grants read and write access to the tree and takes a persistable permission,
                    // so access to the saved "SDCardPermittedDir" URI survives restarts.
                    grantUriPermission(
                        packageName, it,
                        (Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                    contentResolver.takePersistableUriPermission(
                        it,
                        (Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                }

            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


    override fun onBackPressed() {
        // The first back press with text selected only clears the selection; a later press exits.
        if (::binding.isInitialized && (binding.pdfView as PDFView).hasActiveTextSelection()) {
            (binding.pdfView as PDFView).clearAllTextSelectionAndCoordinates()
            return
        }
        if (requestedOrientation != Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = Configuration.ORIENTATION_PORTRAIT
        }
        // With fileOpenFrom 2 and the remote flag off, the screen goes straight to MainActivity.
        // With the flag on it goes through exitWithAd, which sends origin 2 to MainActivity
        // anyway. A value of -1 (no extra) sets RESULT_OK before exiting, so a caller waiting for
        // a result sees success.
        if (fileOpenFrom == 2 && !showInterOutside) {
            val intent = Intent(this@PDFViewerActivity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        } else if (fileOpenFrom == -1) {
            val returnIntent = Intent()
            setResult(RESULT_OK, returnIntent)
            exitWithAd()
        } else {
            exitWithAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned first because the theme choice and every later preference read go through
        // AppPrefs.prefs.
        AppPrefs.prefs = getSharedPreferences("APP", Context.MODE_PRIVATE)
        logFirebaseEvent(this, "pdf_viewer_activity_started", "pdf viewer started")
        filePath = intent.getStringExtra("Path")
        fileOpenFrom = intent.getStringExtra("FileOpenFrom")?.toInt() ?: -1
        intent.getStringExtra("TempURI")
        isCustomExtensionAdded = intent.getBooleanExtra("CustomExtensionAdded", false)
        Log.e("isCustomExtensionAdded", isCustomExtensionAdded.toString())
        Log.e("FileOpenFromINTent", fileOpenFrom.toString())
        Log.e("Pdf_filePathh", filePath.toString())
        // Saved state overrides the path taken from the intent and supplies the page and password
        // after recreation.
        if (savedInstanceState != null) {
            // Recover default page from Saved Instance State
            currentPage = savedInstanceState.getInt("PDFCurrentPageNO")
            password = savedInstanceState.getString("Password")
            filePath = savedInstanceState.getString("Filepath")
        }
        // setTheme must run before super.onCreate and inflation to take effect. "3" follows the
        // system night setting, "2" forces dark, and any other value gives light.
        if (AppPrefs.themeMode() == "3") {
            val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.themeMode() == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }
        super.onCreate(savedInstanceState)
        // The layout is inflated and its views are looked up by hand. Every lookup except
        // dividerView throws with the resource name if the view is absent, so a missing view fails
        // here and not later.
        val view = layoutInflater.inflate(R.layout.activity_pdfviewer, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val adFrame = ViewLookup.findChildView(R.id.Ad_FrameLayout3, view) as FrameLayout?
            ?: missingView(R.id.Ad_FrameLayout3)
        val emptyView = ViewLookup.findChildView(R.id.EmptyView, view)
            ?: missingView(R.id.EmptyView)
        ViewLookup.findChildView(R.id.JumptoPage2_IMG, view) as ImageView?
            ?: missingView(R.id.JumptoPage2_IMG)
        val dividerView = ViewLookup.findChildView(R.id.dividerView, view)
        val rotateButton = ViewLookup.findChildView(R.id.iv_screenRotation, view) as ImageView?
            ?: missingView(R.id.iv_screenRotation)
        // These lookups discard their results; the ones with missingView still fail early when a
        // view is absent.
        ViewLookup.findChildView(R.id.ln_Ad_FrameLayout3, view) as LinearLayout?
        ViewLookup.findChildView(R.id.nightday_IMG, view) as ImageView?
            ?: missingView(R.id.nightday_IMG)
        val pdfView = ViewLookup.findChildView(R.id.pdfView, view) as PDFView?
            ?: missingView(R.id.pdfView)
        ViewLookup.findChildView(R.id.readingMode_IMG, view) as ImageView?
            ?: missingView(R.id.readingMode_IMG)
        val shareButton = ViewLookup.findChildView(R.id.sharee_IMG, view) as ImageView?
            ?: missingView(R.id.sharee_IMG)
        val toolbar = ViewLookup.findChildView(R.id.toolbar_Activity, view) as Toolbar?
            ?: missingView(R.id.toolbar_Activity)
        val titleText = ViewLookup.findChildView(R.id.toolbar_name_TV, view) as TextView?
            ?: missingView(R.id.toolbar_name_TV)
        val root = view as ConstraintLayout
        binding = SortDialogBinding(
            root, adFrame, emptyView, dividerView, rotateButton, pdfView, shareButton,
            toolbar, titleText, 1
        )
        setContentView(root)
        (binding.root as ConstraintLayout).applyEdgeToEdgeInsets()
        setSupportActionBar(binding.toolbar as Toolbar)
        actionBar = supportActionBar
        // Any stored value other than "1" or "2" leaves nightMode at its false default. The
        // page-by-page preference works the same way with "0" and "1".
        if (AppPrefs.prefs?.getString("nightModeForPDF", "1") == "1") {
            nightMode = false
        } else if (AppPrefs.prefs?.getString("nightModeForPDF", "1") == "2") {
            nightMode = true
        }
        if (AppPrefs.prefs?.getString("PagebyPageForPDF", "0") == "0") {
            pageByPage = false
        } else if (AppPrefs.prefs?.getString("PagebyPageForPDF", "0") == "1") {
            pageByPage = true
        }
        Log.e(logTag, "INTER_AD_VIEWER_BACK_PRESSED: FileOpenFrom= $fileOpenFrom")
        // The back-press interstitial is preloaded only for origins other than 2, which matches
        // exitWithAd, where origin 2 never shows it.
        if (fileOpenFrom != 2) {
            AdsManagerX.loadInterAd(
                this,
                AdConfigManager.INTER_AD_VIEWER_BACK_PRESSED
            )
        }


        // The dialog cannot be dismissed by touching outside or by cancelling, so BackKeyListener
        // decides what the back key does while it is showing.
        progressDialog = Dialog(this, R.style.CustomAlertDialog)
        progressDialog.setContentView(R.layout.progress_popup)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.setOnKeyListener(BackKeyListener(this))
        if (filePath != null) pdfFile = File(filePath!!) else pdfFile = null
        showInterOutside = isEnabledRemotely("is_show_inter_outside")
        Log.e("isOutsideInter_Remote_", showInterOutside.toString())
        if (pdfFile != null) {
            // A path whose file is missing shows a toast and finishes the activity without
            // loading.
            if (pdfFile!!.exists()) {
                loadPdf(pdfFile!!, currentPage)
                (binding.titleText as TextView).text = pdfFile!!.name.toString()
                val packageName = this@PDFViewerActivity.packageName
                // FileProvider.getUriForFile uses the package name as the authority and throws
                // IllegalArgumentException if the file lies outside the provider's configured
                // paths.
                val fileUri =
                    FileProvider.getUriForFile(this, packageName, pdfFile!!)
                val _tempMimeType = getMimeType(filePath ?: "")
                val isSelf = isSelfDefaultViewer(
                    this,
                    fileUri,
                    _tempMimeType ?: "application/pdf"
                )
                // All three conditions must hold: the flag was never set, the origin is 2, and
                // this app is not already the default viewer. The flag is set further down on an
                // origin-2 open with a path, so only the first such file can show the sheet.
                if (!TinyDB.getInstance(this).getBoolean("isDefault1stTime_PDF") && fileOpenFrom == 2 && !isSelf) {
                    val defaultReaderBottomSheetFragment2 = DefaultReaderSheet2()
                    val args = Bundle()
                    args.putString("Filepath", pdfFile!!.absolutePath)
                    args.putString("_tempMimeType", _tempMimeType)
                    defaultReaderBottomSheetFragment2.arguments = args
                    defaultReaderBottomSheetFragment2.show(
                        supportFragmentManager,
                        "DefaultReader_inViewer_BTSV"
                    )
                }
            } else {
                Toast.makeText(this, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                finish()
            }
            AppState.isPremium = true
            if (fileOpenFrom == 2) TinyDB.getInstance(this).putBoolean("isDefault1stTime_PDF", true)
        }


        (binding.shareButton as ImageView).setOnClickListener(PdfViewerClickListener(this, 0))

        (binding.rotateButton as ImageView).setOnClickListener(PdfViewerClickListener(this, 1))

        // These shared callbacks are bound to this activity and are cleared in onDestroy so they
        // do not keep a destroyed activity reachable.
        pageCounter = PdfViewerCallbacks(this, 0)
        sortPrefs = PdfViewerCallbacks(this, 1)
        prefsHolder = PdfViewerCallbacks(this, 2)
        // The rename step hands the new path on under the office viewer's name for the same slot.
        app.util.AppUtils.onFileRenamed = { prefsHolder?.invoke(it) }
        fileSorter = PdfViewerActions(this, 1)
        viewportState = PdfViewerActions(this, 2)
        scrollState = PdfViewerActions(this, 3)
        menuState = printAction
        openWithCallback = PdfPrintAction(this, 1)

        // Premium users and offline users both get the divider hidden and no ad request. Otherwise
        // a native ad is loaded into adFrame with the viewer's layout.
        if (!this@PDFViewerActivity.isPremium()) {
            if (!isNetworkAvailable(this)) {
                (binding.dividerView as View?)?.visibility = View.GONE  // Hide the divider
            } else {
                AdConfigManager.NATIVE_AD_VIEWER.getAdConfig()
                    .setNativeAdLayout(R.layout.native_top_home_ad5)
                AdsManagerX.loadNativeAd(
                    this,
                    AdConfigManager.NATIVE_AD_VIEWER,
                    binding.adFrame as FrameLayout,
                    PdfViewerActions(this, 5),
                    PdfViewerCallbacks(this, 3)
                )
            }
        } else {
            (binding.dividerView as View?)?.visibility = View.GONE  // Hide the divider
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu_main
        menuInflater.inflate(R.menu.app_activity_menu3, menu)
        // Kept so that the permission paths can enable or disable moreOptions later. getItem(0)
        // expects the inflated menu to have at least one item.
        optionsMenu = menu
        menu.getItem(0).icon = getDrawable(R.drawable.ic_options2)

        // When the intent reports a custom extension, the share button is hidden once the menu is
        // created.
        if (isCustomExtensionAdded) {
            (binding.shareButton as ImageView).visibility = View.GONE
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(logTag, "onDestroy: ")
        logFirebaseEvent(this, "pdf_viewer_activity_close", "pdf viewer close ")
        // it cancel a progress dialog if it is still showing
        if (progressDialog.isShowing) progressDialog.cancel()
        Log.e("ProgressBar__", "hideProgressBar")
        // it recycle PDF and close PDF doc
        runCatching {
            (binding.pdfView as PDFView).recycle()
        }

        // it clears the ad container
        (binding.adFrame as FrameLayout).removeAllViews()
        nightMode = false
        (binding.adFrame as FrameLayout).removeAllViews()
        // release the shared callbacks
        sortPrefs = null
        prefsHolder = null
        fileSorter = null
        pageCounter = null
        viewportState = null
        scrollState = null
        if (menuState === printAction) menuState = null
        openWithCallback = null
        overlayWatcher?.let {
            (getSystemService(APP_OPS_SERVICE) as? AppOpsManager)?.stopWatchingMode(it)
        }
        overlayWatcher = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (requestedOrientation != Configuration.ORIENTATION_PORTRAIT) {
                    requestedOrientation = Configuration.ORIENTATION_PORTRAIT
                }
                if (fileOpenFrom == 2 && !showInterOutside) {
                    val intent = Intent(this@PDFViewerActivity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    startActivity(intent)
                    finish()
                } else {
                    exitWithAd()
                }
                // Returns false after starting the exit, so the home press does not go on to the
                // superclass handling.
                return false
            }

            R.id.moreOptions -> {
                // Without confirmed storage access the item does nothing. With it, the work is
                // handed to notificationDebouncer.throttle.
                if (storageGranted)
                    notificationDebouncer.throttle(
                        PdfViewerRunnable(
                            this,
                            1
                        )
                    )
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        currentPage = page
        // page is zero-based, so page 0 of 12 gives "<path> 1 / 12". The title is built from
        // pdfFile, whose string form is its full path.
        title = String.format("%s %s / %s", pdfFile, page + 1, pageCount)
    }

    override fun onPause() {
        super.onPause()
        Log.d(logTag, "onPause: ")
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Check if the permission request was for storage access
        if (requestCode == permissionRequestCode) {
            // Check if the permission was granted
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied
                Log.e("value2", "Permission Denied, You cannot use local drive.")
                if (permissionDenyCount == 0) {
                    permissionDenyCount++

                } else if (permissionDenyCount == 1) {
                    onBackPressed()
                    Log.e("value2", "BackPressedaaaaaaaaaaa")
                }


            } else {
                // Permission granted
                Log.e("value", "Permission Granted, Now you can use local drive .")

                AppPrefs.prefs!!.edit().putString("welcome_visited", "1").commit()
                // Reloads from page 0 and then re-enables share and moreOptions, undoing what the
                // denied branch of loadPdf disabled.
                loadPdf(pdfFile!!, 0)
                storageGranted = true
                // Enable menu item when permission is granted
                (binding.shareButton as ImageView).isEnabled = true
                optionsMenu?.findItem(R.id.moreOptions)?.isEnabled = true


            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Exceptions from restoring view state are ignored so recreation can continue. Page,
        // password and path are read from the bundle in onCreate instead.
        try {
            super.onRestoreInstanceState(savedInstanceState)
        } catch (_: Exception) {
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones onCreate reads when savedInstanceState is non-null.
        outState.putInt("PDFCurrentPageNO", currentPage)
        outState.putString("Password", password)
        outState.putString("Filepath", filePath)
    }

}
