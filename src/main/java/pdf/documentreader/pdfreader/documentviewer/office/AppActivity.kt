/*
 * Shows Word, spreadsheet, presentation and text documents in one activity that hosts the office
 * engine behind MainControl and answers its IMainFrame callbacks. onCreate sets the theme, binds
 * the views, registers the AppUtils callbacks (rename, jump, rotate, dark mode, delete) and posts
 * init. init reads the path, name and URI extras, and openFile picks applicationType from the
 * extension before asking control to open the file. The engine then calls back here:
 * openFileFinish adds its view, completeLayout uncovers it, and changeWordPage or changePPTPage
 * record the page count. The same fields drive the search bar, back handling, full-screen toggling
 * and ads.
 */
package pdf.documentreader.pdfreader.documentviewer.office

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.hm.admanagerx.isEnabledRemotely
import com.hm.admanagerx.AdConfigManager as AdPlacement
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import androidx.core.content.ContextCompat
import app.helpers.dismissProgressDialog
import app.helpers.showProgressDialog
import language.BaseActivity
import app.ui.AppPrefs as PrefsHelper
import app.defaultreader.DefaultReaderSheet
import app.defaultreader.ViewerOptionsSheet
import prefs.AppPrefs
import app.helpers.applyEdgeToEdgeInsets
import app.ads.listing.AppState
import app.ads.listing.fileSorter
import app.util.AppUtils
import app.util.ClickThrottle
import app.ads.listing.ProgressDialog
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.fc.util.IOUtils
import pdf.documentreader.pdfreader.documentviewer.office.macro.DialogListener
import pdf.documentreader.pdfreader.documentviewer.office.res.ResKit
import pdf.documentreader.pdfreader.documentviewer.office.ss.sheetbar.SheetBar
import pdf.documentreader.pdfreader.documentviewer.office.system.FileKit
import pdf.documentreader.pdfreader.documentviewer.office.system.IControl
import pdf.documentreader.pdfreader.documentviewer.office.system.IMainFrame
import pdf.documentreader.pdfreader.documentviewer.office.system.MainControl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList

class AppActivity : BaseActivity(), IMainFrame {

    private lateinit var AppActivity_toolbar: androidx.appcompat.widget.Toolbar
    private lateinit var search_toolbar: androidx.appcompat.widget.Toolbar
    /**
     * Holds the launching intent. onCreate assigns it before posting init, and init and openFile
     * dereference it with !!, so neither may run before that assignment.
     */
    internal var filesDataRecievingIntent: Intent? = null
    private lateinit var officeViewMainRL: RelativeLayout
    private var Office_View_LL: LinearLayout? = null
    private lateinit var Zooom_TV: TextView
    private lateinit var controlView: View
    private lateinit var v1: View
    private lateinit var vew1: View
    private var fileName: String? = null
    private var fileURI: String? = null
    private var filePath: String? = null
    private var filePathh2: String? = null
    private var control: MainControl? = null
    /**
     * Color.GRAY is set in onCreate before the engine exists. getViewBackground hands this value
     * to the engine.
     */
    private var backgroundColor: Any = 0
    private var bottomBar: SheetBar? = null
    /**
     * Set by dispose and never cleared. It records that the control has been released.
     */
    private var isDispose: Boolean = false
    private var isThumbnail: Boolean = false
    private var writeLog: Boolean = true
    private var myMenu: Menu? = null
    private var marked: Boolean = false
    private var message: Dialog? = null
    private var toast: Toast? = null
    private lateinit var toolbar_name_TV: TextView
    private lateinit var sharee_IMG: ImageView
    private lateinit var JumptoPage_IMG: ImageView
    private lateinit var iv_screenRotation: ImageView
    private lateinit var dividerView: View
    private var AdFrameLayout2: FrameLayout? = null
    /**
     * Stays -1 until createView runs. After that, 0 means Word or an unknown extension, 1
     * spreadsheet, 2 presentation and 6 plain text. Search reset, rotation, dark mode and tap
     * handling all branch on this value.
     */
    private var applicationType = -1
    private lateinit var searchMode_IMG: ImageView
    private lateinit var excel_selected_TV: TextView
    private lateinit var excel_selected_LL: LinearLayout
    private lateinit var search_ET: EditText
    private lateinit var search_word_RL: RelativeLayout
    private lateinit var up_IMGV: ImageView
    private lateinit var gapView: View

    private var wm: WindowManager? = null
    private var wmParams: WindowManager.LayoutParams? = null
    private var fullscreen: Boolean = false
    /**
     * Stays -1 unless the "FileOpenFrom" extra holds a number. Value 2 changes the interstitial
     * preload, back navigation and the default-reader prompt. Values 2 and 3 reveal the rotation
     * button and the v1 view.
     */
    private var FileOpenFrom = -1
    /**
     * Stays "0" until the engine reports a page count. onCloseIfEmpty treats "0" as an empty
     * document, and the options sheet parses this string into an int.
     */
    private var totalPages: String? = "0"
    /**
     * Replaced in init by a remote flag. onBackPressed reads it with !!, which is why it starts as
     * true rather than null.
     */
    private var isShowOutsideInter: Boolean? = true
    private var down_IMGVV: ImageView? = null

    private var tempUri: Uri? = null
    private var tempFileExtension: String? = null
    private var tempUri2: String? = null

    /**
     * Read from the "CustomExtensionAdded" extra. When true, onCreateOptionsMenu hides the
     * more-options item and the share icon.
     */
    private var isCustomExtensionAdded: Boolean = false

    /**
     * True while the search bar replaces the toolbar. Back, taps and more-options behave
     * differently while it is set.
     */
    private var isSearchMode: Boolean = false
    /**
     * Set only when a keyboard search finds nothing. The arrow buttons then step through results
     * directly instead of starting a fresh search. Every text edit clears it.
     */
    private var isKeyboardSearchClicked = false
    /**
     * The four flags below track the arrow buttons. "Clicked" means that arrow has already started
     * a search. "notFownd" means its last step missed, and further presses in that direction are
     * skipped until the text changes or a step the other way succeeds.
     */
    private var downSearchClicked = false
    private var downSearch_notFownd = false
    private var upSearchClicked = false
    private var upSearch_notFownd = false
    /**
     * Last page number from changeWordPage, treated as one-based. The rotation callback jumps back
     * to currrrrentpg - 1 after relayout.
     */
    private var currrrrentpg = 0;

    internal var fade = Fade()

    /**
     * One throttle instance guards the share, rotation and more-options clicks.
     */
    private var rapidclicker = ClickThrottle(1000)

    /**
     * true fades the toolbar in after 300 ms and the document container after 180 ms, so the
     * container appears first. false hides both at once with no animation.
     */
    private fun AppActivity_toolbar_show(a: Boolean) {
        if (a) {
            // Posting on the main looper lets the calls return immediately. Each fade is recorded
            // only when its delayed block runs.
            Handler(Looper.getMainLooper()).postDelayed({
                val ViewGroup = findViewById<ViewGroup>(R.id.AppActivity_toolbar)
                val msnryAlphaAnimation: Transition = Fade()
                msnryAlphaAnimation.setDuration(300)
                msnryAlphaAnimation.addTarget(AppActivity_toolbar)
                TransitionManager.beginDelayedTransition(ViewGroup, msnryAlphaAnimation)
                AppActivity_toolbar.visibility = View.VISIBLE
            }, 300)

            Handler(Looper.getMainLooper()).postDelayed({
                val ViewGroup = findViewById<ViewGroup>(R.id.Office_View_LL)
                val msnryAlphaAnimation: Transition = Fade()
                msnryAlphaAnimation.setDuration(200)
                msnryAlphaAnimation.addTarget(R.id.Office_View_LL)
                TransitionManager.beginDelayedTransition(ViewGroup, msnryAlphaAnimation)
                Office_View_LL?.visibility = View.VISIBLE
            }, 180)

        } else {
            AppActivity_toolbar.visibility = View.GONE
            Office_View_LL!!.visibility = View.GONE
        }
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private fun closeKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    /**
     * Chooses applicationType by matching suffixes on the lowercased path. For example,
     * "/x/Report.DOCX" becomes "/x/report.docx", matches "docx" and gives 0. Any suffix not listed
     * also gives 0, so such files are treated as Word documents. openFile calls this before
     * control.openFile, so the type is set before the engine calls back.
     */
    private fun createView() {

        val mime = filePath!!.lowercase()

        if (mime.endsWith("doc") || mime.endsWith("docx") || mime.endsWith("dot") || mime.endsWith("dotx") || mime.endsWith(
                "dotm"
            )
        ) {
            applicationType = 0

        } else if (mime.endsWith("xls") || mime.endsWith("xlsx") || mime.endsWith("xlt") || mime.endsWith(
                "xltx"
            ) || mime.endsWith("xltm") || mime.endsWith("xlsm")
        ) {
            applicationType = 1
            // v1 is shown only for spreadsheets opened from source 2 or 3.
            if (FileOpenFrom == 2 || FileOpenFrom == 3) {
                v1.visibility = View.VISIBLE
            }
        } else if (mime.endsWith("ppt") || mime.endsWith("pptx") || mime.endsWith("pot") || mime.endsWith(
                "pptm"
            ) || mime.endsWith("potx") || mime.endsWith("potm")
        ) {
            applicationType = 2
        } else if (mime.endsWith("txt")) applicationType =
            6 else applicationType = 0
    }

    /**
     * Runs from the runnable that onCreate posts on Office_View_LL, after the views are bound.
     * filePath is already set only when onCreate restored it from saved state; otherwise the
     * extras supply the path, URI and name.
     */
    private fun init() {

        filesDataRecievingIntent!!.action
        val filesDataRecievingIntent_type: String? = filesDataRecievingIntent!!.type
        filesDataRecievingIntent!!.getData()
        Log.e("AppActivity", "File_Mime_Type:${filesDataRecievingIntent_type}")
        Log.e("AppActivity", "FFFFpath: ${filePath}")


        if (filePath == null) {

            val intent = filesDataRecievingIntent

            if (intent != null) {
                // If the path extra is missing, File(filePath!!) below throws. The catch around
                // the posted init absorbs it, so openFile and the ad load are not reached.
                filePath = intent.getStringExtra("KEY_SELECTED_FILE_PATH")
                Log.e("AllDocx_Reader", "init: filePath= ${filePath}")
                fileURI = intent.getStringExtra("KEY_SELECTED_FILE_URI")
                Log.e("AllDocx_Reader", "init: fileURI= ${fileURI}")

                fileName = intent.getStringExtra("KEY_SELECTED_FILE_NAME")

                tempFileExtension = File(filePath!!).extension
                Log.e("AppActivity", "init: Extension:${tempFileExtension}")

                // The loading dialog is shown only for Word and text names. changeWordPage,
                // changePPTPage and completeLayout dismiss it.
                if (tempFileExtension != null) {
                    if (fileName!!.endsWith("doc") || fileName!!.endsWith("docx") || fileName!!.endsWith(
                            "dot"
                        ) || fileName!!.endsWith("dotx") || fileName!!.endsWith("dotm") || fileName!!.endsWith(
                            "txt"
                        )
                    ) {
                        showProgressDialog(this, getString(R.string.Loading))
                    }
                }

            }

        }

        // A failure inside openFile shows the invalid-file toast and leaves the activity open.
        try {


            openFile()
        } catch (e: Exception) {
            Log.e("AppActivity", "Exception:", e)
            Toast.makeText(
                this@AppActivity, R.string.file_Invalid,
                Toast.LENGTH_SHORT
            ).show()
        }

        // Failures in the remote flag lookup or the ad load are swallowed, so the document view is
        // not affected.
        try {

            isShowOutsideInter = isEnabledRemotely("is_show_inter_outside")
            loadShowNativeAd()

        } catch (_: Exception) {
        }

    }


    private fun markFile() {
        marked = !marked
    }


    /**
     * open file
     */

    private fun openFile() {

        if (filePath == null) {
            filePath =
                filesDataRecievingIntent!!.dataString
            val pos: Int = getFilePath()!!.indexOf(":")
            if (pos > 0) filePath = filePath!!.substring(pos + 3)
            filePath = Uri.decode(filePath)
        }
        /**
         * set title
         */
        val pos = filePath!!.lastIndexOf(File.separator)
        // The title is the text after the last separator: "/sdcard/a.doc" gives "a.doc". When
        // there is no separator, or it is at index 0 (as in "/a.doc"), the whole path is shown.
        if (pos > 0) {
            title = (filePath!!.substring(pos + 1))
            toolbar_name_TV.setText(filePath!!.substring(pos + 1))
        } else {
            title = (filePath)
            toolbar_name_TV.setText(filePath)
        }


        // Unsupported files stop here. The title is set, but nothing is opened and no message is
        // shown.
        if (FileKit.instance().isSupport(filePath)) {
            // Each open resets the rotation toggle to "0", so the next rotate takes the first
            // branch of onRotateDocument.
            AppState.languageCode = "0"
            createView()
            control!!.openFile(filePath)
            AppState.isPremium = true;

            Log.e("FileExtttt", tempFileExtension.toString());

            // Uses fileName, not filePath, to decide. Spreadsheets lose the jump and rotation
            // buttons. Other types show rotation only for source 2 or 3.
            if (!fileName!!.endsWith("xls") && !fileName!!.endsWith("xlsx") && !fileName!!.endsWith(
                    "xltx"
                ) && !fileName!!.endsWith("xltm") && !fileName!!.endsWith("xlsm")
            ) {
                if (FileOpenFrom == 2 || FileOpenFrom == 3) {
                    iv_screenRotation.visibility = View.VISIBLE
                }
            } else {
                JumptoPage_IMG.visibility = View.GONE
                iv_screenRotation.visibility = View.GONE
            }

            // nightModeForPDF "1" means day and "2" means night. Any other value leaves
            // AppState.isNightMode as it was. AppPrefs.preferences must already be set, which
            // onCreate does before posting init.
            if (AppPrefs.preferences?.getString("nightModeForPDF", "1")!!.equals("1")) {
                AppState.isNightMode = false;
            } else if (AppPrefs.preferences?.getString("nightModeForPDF", "1")!!.equals("2")) {
                AppState.isNightMode = true;
            }

            // Ignored during search. Every "/root" in the absolute path is removed before sharing,
            // so "/root/storage/x.doc" is shared as "/storage/x.doc".
            sharee_IMG.setOnClickListener {
                if (!isSearchMode) {
                    rapidclicker.throttle(Runnable {
                        val file = File(filePath)
                        val files = arrayOf(File(file.absolutePath.replace("/root", "")))
                        AppUtils.shareFiles(this@AppActivity, *files)
                    })
                }

            }

            // Switches only between locked portrait and locked landscape. If the requested
            // orientation is anything else, such as unspecified, a press does nothing.
            // onBackPressed forces portrait.
            iv_screenRotation.setOnClickListener {
                rapidclicker.throttle(Runnable {
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                })

            }


        }
    }

    /**
     * get file path
     */
    fun getFilePath(): String? {
        return filePath
    }

    /**
     * Returns null after dispose.
     */
    fun getControl(): IControl? {
        return control
    }

    /**
     * -1 until createView has run.
     */
    fun getApplicationType(): Int {
        return applicationType
    }


    /**
     * Applies one color resource to the status bar, the main toolbar and the search bar, so all
     * three stay in the same color.
     */
    fun changeColor(colorId: Int) {
        window.statusBarColor = ContextCompat.getColor(
            applicationContext,
            colorId
        )
        AppActivity_toolbar.setBackgroundDrawable(
            ColorDrawable(
                resources.getColor(
                    colorId
                )
            )
        )
        search_word_RL.setBackgroundDrawable(
            ColorDrawable(
                resources.getColor(colorId)
            )
        )
    }

    override fun changePage() {

    }

    override fun changeZoom() {

    }

    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.changePPTPage changePPTPage
     */
    override fun changePPTPage(text: String?, totalPages: String?) {

        // A presentation count arriving also ends the loading dialog that init may have opened.
        this.totalPages = totalPages;
        Log.e("changePPTPage_", totalPages)
        dismissProgressDialog()
    }


    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.changeWordPage changeWordPage
     */
    override fun changeWordPage(text: String?, totalPages: String?) {
        this.totalPages = totalPages;
        // Integer.valueOf throws if the engine passes non-numeric or null text. The value is kept
        // so that rotation can return to this page.
        currrrrentpg = Integer.valueOf(text)
        Log.e("changeWordPage_", this.totalPages)
        dismissProgressDialog()
    }

    override fun changeCurrentZoom(text: String?) {

        // The zoom label stays visible until isZoomAfterLayoutForWord hides it.
        Zooom_TV.visibility = View.VISIBLE
        Zooom_TV.text = text



    }

    /**
     * Hides the controlView overlay, dismisses any loading dialog and reveals vew1. onCreate hides
     * vew1 and rotation hides it again until the next layout completes.
     */
    override fun completeLayout() {
        Log.e("testing--", "oncomplete1")
        controlView.visibility = View.GONE
        dismissProgressDialog()

        vew1.visibility = View.VISIBLE
    }


    /**
     * Calls the base back handling directly, skipping this class's override with its search exit,
     * orientation reset and ads.
     */
    fun destroyEngine() {
        super.onBackPressed()
    }

    /**
     * Releases the engine and drops the reference, so any later control!! access throws. onDestroy
     * calls this before super.onDestroy.
     */
    override fun dispose() {
        isDispose = true
        if (control != null) {
            control!!.dispose()
            control = null
        }
        bottomBar = null
        if (Office_View_LL != null) {
            // Reads each child of the document container, then drops the container reference.
            val count = Office_View_LL!!.childCount
            for (i in 0..<count) {
                Office_View_LL!!.getChildAt(i)
            }
            Office_View_LL = null
        }
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage when the
     * external one is unavailable (getExternalFilesDir returns null).
     */
    override fun getTemporaryDirectory(): File {
        val dir = getExternalFilesDir(null)
        return dir ?: this.filesDir
    }

    /**
     *
     * @return : the view background color
     */
    override fun getViewBackground(): Any? {
        return backgroundColor
    }

    fun fileShare() {

        val uris = ArrayList<Uri>()
        val file = File(filePath!!)
        val uri = Uri.fromFile(file)
        uris.add(uri)

        val myUri = FileProvider.getUriForFile(
            this@AppActivity,
            "pdf.documentreader.pdfreader.documentviewer", file.absoluteFile
        )

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("application/octet-stream")
        shareIntent.putExtra(Intent.EXTRA_STREAM, myUri)

        startActivity(
            Intent.createChooser(
                shareIntent,
                resources.getText(R.string.sys_share_title)
            )
        )
    }

    /**
     * Delegates to AppActivity_toolbar_show, so true fades the bars in and false hides them at
     * once.
     */
    fun firstimefullScreen(show: Boolean) {

        AppActivity_toolbar_show(show)

    }

    /**
     * (non-Javadoc)
     *
     * @see pdf.documentreader.pdfreader.documentviewer.office.system.IMainFrame#fullScreen(boolean)
     */
    override fun fullScreen(fullscreen: Boolean) {

        // The flag is stored because onEventMethod toggles full screen by negating it. Entering
        // sets FLAG_FULLSCREEN with a bitwise OR and adds FLAG_LAYOUT_NO_LIMITS. Leaving clears
        // both, using AND with the inverted flag for the first.
        this.fullscreen = fullscreen
        if (fullscreen) {
            AppActivity_toolbar.visibility = View.GONE

            FullScreencall(true)

            val localWindowManager: WindowManager.LayoutParams = window.attributes
            localWindowManager.flags = localWindowManager.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.setAttributes(localWindowManager)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)


        } else {
            AppActivity_toolbar.visibility = View.VISIBLE
            FullScreencall(false)

            val localWindowManager: WindowManager.LayoutParams = window.attributes
            localWindowManager.flags = localWindowManager.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.setAttributes(localWindowManager)
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        }
    }


    /**
     * Hides the navigation bar with sticky immersive mode, or restores the default system UI. A
     * null argument throws at b!!.
     */
    fun FullScreencall(b: Boolean?) {

        if (b!!) {
            this.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }


    /**
     * @see pdf.documentreader.pdfreader.documentviewer.office.system.IMainFrame.getAppName
     */

    override fun getAppName(): String {
        return getString(R.string.app_name)
    }

    override fun getBottomBarHeight(): Int {
        // Returns 0 when no sheet bar is attached.
        return if (bottomBar != null) bottomBar!!.getSheetbarHeight() else 0
    }

    fun getDialogListener(): DialogListener? {
        return null
    }

    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.getLocalString getLocalString
     */
    override fun getLocalString(key: String?): String {
        return ResKit.instance().getLocalString(key)
    }

    override fun getPageListViewMovingPosition(): Byte {
        return 0
    }

    override fun getTXTDefaultEncode(): String {
        // Charset name the engine receives as its default for text files.
        return "GBK"
    }

    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.getTopBarHeight getTopBarHeight
     */
    override fun getTopBarHeight(): Int {
        return 0
    }


    /**
     * Both byte getters return 0 to the engine.
     */
    override fun getWordDefaultView(): Byte {
        return 0
    }

    override fun isChangePage(): Boolean {
        return true
    }

    override fun isDrawPageNumber(): Boolean {
        return true
    }

    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.isIgnoreOriginalSize isIgnoreOriginalSize
     */
    override fun isIgnoreOriginalSize(): Boolean {
        return false
    }

    override fun isPopUpErrorDlg(): Boolean {
        return true

    }

    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.isShowFindDlg isShowFindDlg
     */
    override fun isShowFindDlg(): Boolean {
        return true
    }

    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.isShowPasswordDlg isShowPasswordDlg
     */
    override fun isShowPasswordDlg(): Boolean {
        return true
    }

    override fun isShowProgressBar(): Boolean {
        return true
    }

    override fun isShowTXTEncodeDlg(): Boolean {
        return true
    }

    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.isShowZoomingMsg isShowZoomingMsg
     */
    override fun isShowZoomingMsg(): Boolean {
        return true
    }

    /**
     * @getter isThumbnail
     */
    override fun isThumbnail(): Boolean {
        return this.isThumbnail
    }

    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.isTouchZoom isTouchZoom
     */
    override fun isTouchZoom(): Boolean {
        return true
    }

    /**
     * @getter writeLog
     */
    override fun isWriteLog(): Boolean {
        return this.writeLog
    }

    override fun isZoomAfterLayoutForWord(): Boolean {
        // Hides the zoom label as a side effect every time the engine asks this question.
        Zooom_TV.visibility = View.GONE
        return true
    }

    /**
     * Loads only for non-premium users with a network connection. The layout is set on the shared
     * placement config before the request. The divider becomes visible only after a successful
     * load, and is hidden on failure, for premium users and when offline.
     */
    fun loadShowNativeAd() {
        if (!isPremium(this) && AppUtils.isNetworkConnected(this)) {
            val placement = AdPlacement.NATIVE_AD_VIEWER
            placement.adConfig.setNativeAdLayout(R.layout.native_top_home_ad5)
            AdsManagerX.loadNativeAd(
                this,
                placement,
                AdFrameLayout2,
                {
                    dividerView.visibility = View.VISIBLE
                    Log.d("AdManager", "Native ad loaded successfully.")
                },
                { error ->
                    dividerView.visibility = View.GONE
                    Log.e("AdManager", "Failed to load native ad: " + error)
                },
                { Log.d("AdManager", "Native ad clicked.") },
                { Log.d("AdManager", "Native ad impression recorded.") },
                { Log.d("AdManager", "Ad request denied.") }
            )
        } else {
            dividerView.visibility = View.GONE
        }
    }


    /**
     * Always forces portrait first. In search mode a press only leaves search and stays in the
     * document. Otherwise the reader is aborted and one exit is chosen: finish under auto-test;
     * MainActivity for source 2 (both branches that handle 2 launch it); or, for any other source,
     * the interstitial, finishing when it closes or is skipped. Any exception is logged, and the
     * activity stays open.
     */
    override fun onBackPressed() {

        try {
            if (this@AppActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this@AppActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            if (isSearchMode) {
                isSearchMode = false
                isKeyboardSearchClicked = false
                upSearchClicked = false
                upSearch_notFownd = false
                downSearchClicked = false
                downSearch_notFownd = false
                AppActivity_toolbar.visibility = View.VISIBLE;
                search_word_RL.visibility = View.GONE
                // Clears the generic find state, then the type-specific highlights. hideKeyboard2
                // also empties the search text.
                control!!.getFind().resetSearchResult();
                hideKeyboard2(search_ET)
                if (applicationType == 0 || applicationType == 6) {
                    control!!.resetWordSearchResult();
                } else if (applicationType == 2) {
                    control!!.resetPPTSearchResult()
                }
            } else {

                Log.e("onBackPressedFrom", FileOpenFrom.toString());

                // getReader is called before the null check on the next line, so a null control
                // throws here and is caught below.
                if (control!!.getReader() != null) control!!.getReader().abortReader()
                if (control != null && control!!.isAutoTest()) {
                    finish()
                    Log.e("Backk: ", "6")
                } else {
                    if (FileOpenFrom == 2 && !isShowOutsideInter!!) {
                        val mainIntent = Intent(this, MainActivity::class.java)
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        startActivity(mainIntent)
                        finish()
                        Log.e("Backk: ", "1")
                    } else if (FileOpenFrom != 2) {

                        // Uses the placement preloaded in onCreate for every source except 2. Both
                        // the close and the next-action callbacks finish the activity.
                        AdsManagerX.showInterAd(
                            this,
                            AdPlacement.INTER_AD_VIEWER_BACK_PRESSED,
                            onAdClosed = {
                                println("Ad closed")
                                finish()
                            },
                            success = { println("Ad shown") },
                            onNextAction = {
                                println("Fun block executed")
                                finish()
                            }
                        )

                    } else {
                        val mainIntent = Intent(this, MainActivity::class.java)
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        startActivity(mainIntent)
                        finish()
                        Log.e("Backk: ", "2")
                    }
                }

            }
        } catch (e: Exception) {
            Log.d("AppActivity", "onBackPressed: \$e")
        }

    }


    override fun onConfigurationChanged(f: Configuration) {
        super.onConfigurationChanged(f)

    }

    /**
     * Reads the theme preference before super.onCreate, because setTheme must come first. "3"
     * follows the system night mode, "2" forces dark and any other value gives the light theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        val sharedPreferences = getSharedPreferences("APP", MODE_PRIVATE)

        val themeValue = sharedPreferences.getString("CurrentTheme", "1")
        if (themeValue == "3") {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else if (themeValue == "2") {
            setTheme(R.style.DarkTheme)


        } else {
            setTheme(R.style.LightTheme)
        }

        AppUtils.logEvent(this, "docs_library_activity_started", "docs library viewer started")
        backgroundColor = Color.GRAY

        super.onCreate(savedInstanceState)
        // Window features are requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)


        // A saved path and name are restored here so that init keeps them instead of reading the
        // extras again.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("Filepath")
            fileName = savedInstanceState.getString("FileName")

        }
        setContentView(R.layout.activity_app)
        applyEdgeToEdgeInsets(findViewById<RelativeLayout>(R.id.officeViewMainRL))


        Office_View_LL = findViewById(R.id.Office_View_LL)
        AdFrameLayout2 = findViewById(R.id.Ad_FrameLayout2)
        dividerView = findViewById(R.id.dividerView)
        AppActivity_toolbar = findViewById(R.id.AppActivity_toolbar)
        search_toolbar = findViewById(R.id.search_toolbar)
        toolbar_name_TV = findViewById(R.id.toolbar_name_TV)
        sharee_IMG = findViewById(R.id.sharee_IMG)
        JumptoPage_IMG = findViewById(R.id.JumptoPage_IMG)
        iv_screenRotation = findViewById(R.id.iv_screenRotation)
        controlView = findViewById(R.id.controlView)
        v1 = findViewById(R.id.v1)
        vew1 = findViewById(R.id.vew1)
        Zooom_TV = findViewById(R.id.Zooom_TV)
        search_word_RL = findViewById(R.id.search_word_RL)
        searchMode_IMG = findViewById(R.id.searchMode_IMG)
        search_ET = findViewById(R.id.Search_ET)
        up_IMGV = findViewById(R.id.up_IMGV)
        down_IMGVV = findViewById(R.id.down_IMGVV)
        excel_selected_TV = findViewById(R.id.excel_selected_TV)
        excel_selected_LL = findViewById(R.id.excel_selected_LL)



        setSupportActionBar(AppActivity_toolbar)

        vew1.visibility = View.GONE



        // The night-mode check in openFile and the AppPrefs getters rely on this assignment. It
        // happens before init is posted.
        AppPrefs.preferences = getSharedPreferences("APP", MODE_PRIVATE)


        val gV = intent.getStringExtra("FileOpenFrom")
        tempUri2 = intent.getStringExtra("TempURI")
        this.isCustomExtensionAdded = intent.getBooleanExtra(
            "CustomExtensionAdded", false
        )

        if (tempUri2 != null && !tempUri2!!.isEmpty()) tempUri = Uri.parse(tempUri2)

        Log.e("GetValue21", FileOpenFrom.toString())

        // toInt() throws on non-numeric text, and no catch surrounds it here.
        if (gV != null && !gV.isEmpty()) {
            FileOpenFrom = gV.toInt()
            Log.e("FileOpenFrom21", FileOpenFrom.toString())
        }

        // The back-press interstitial is preloaded only when onBackPressed can show it, which
        // means every source except 2.
        if (FileOpenFrom != 2) {
            val adManager = AdsManagerX
            val placement = AdPlacement.INTER_AD_VIEWER_BACK_PRESSED
            placement.adConfig.setAdType("inter")
            adManager.loadInterAd(
                this,
                placement,
                null,
                null
            )
        }

        // The control must exist before the posted init calls openFile and before any callback
        // below dereferences it.
        control = MainControl(this)

        val isPremium = PrefsHelper.getInstance(this).preferences.getBoolean("is_premium", false)

        if (isPremium) {
            dividerView.visibility = View.GONE
        }


        // The AppUtils callbacks are global assignments, so each capture of this activity lasts
        // until something else replaces it. The default-reader callback reopens the given URI and
        // MIME type in a viewer.
        AppUtils.onSetDefaultReader = { mURI, mMimeType ->
            Log.e("tempURI , tempMimeType", "\$tempURI , \$tempMimeType")
            AppUtils.openWithViewer(this, mURI, mMimeType)
        }


        // Leaves the viewer only if no page count has arrived, meaning totalPages is still "0".
        AppUtils.onCloseIfEmpty = {
            if (totalPages == "0") {
                onBackPressed()
            }
        }


        // Empty names are ignored. The new path is always stored, but the title and fileName
        // change only when the separator sits past index 0.
        AppUtils.onFileRenamed = { s ->
            if (s.isNotEmpty()) {
                AppUtils.logEvent(this, "docs_library_activity_rename", "docs library file renamed")
                filePath = s

                val pos = s.lastIndexOf(File.separator)
                if (pos > 0) {
                    title = (s.substring(pos + 1))
                    toolbar_name_TV.setText(s.substring(pos + 1))
                    fileName = s.substring(pos + 1)
                    AppState.isSubscribed = true
                }
            }
        }



        // Converts the user's one-based page to the engine's zero-based index, so page 5 becomes
        // JumpToWordPage(4). The branch is chosen by the current path's extension, and
        // spreadsheets are ignored.
        AppUtils.onJumpToPage = {

            var tempfileExtension = File(filePath!!).extension;
            if (tempfileExtension.endsWith("doc") || tempfileExtension.endsWith("docx") || tempfileExtension.endsWith(
                    "dot"
                ) || tempfileExtension.endsWith("dotx") || tempfileExtension.endsWith("dotm") || tempfileExtension.endsWith(
                    "txt"
                )
            ) {
                control!!.JumpToWordPage(it - 1);
            } else if (tempfileExtension.endsWith("ppt") || tempfileExtension.endsWith("pptx") || tempfileExtension.endsWith(
                    "pot"
                ) || tempfileExtension.endsWith("pptm") || tempfileExtension.endsWith("potx") || tempfileExtension.endsWith(
                    "potm"
                )
            ) {
                control!!.JumpToPPTPage(it - 1);
            }
        }

        fileSorter = {
            AppUtils.logEvent(this, "docs_library_activity_delete", "docs library file deleted")

            AppState.isSubscribed = true
            onBackPressed()
        }

        // Rotation applies only to Word and text documents (types 0 and 6). languageCode
        // alternates between "0" and "1" and is reset to "0" on each open. Single-page documents
        // (totalPages "1") get only one orientation change and no page fitting or jump.
        AppUtils.onRotateDocument = {
            if (applicationType == 0 || applicationType == 6) {

                // Hides vew1 until the engine's completeLayout shows it again.
                vew1.visibility = View.GONE

                // First state: one orientationChange and vertical pair, then for multi-page files
                // a second pair and a fit. The fit uses 1 when the activity is portrait and 0
                // otherwise. The other state uses one pair, then horizontal orientation and the
                // opposite fit values.
                if (AppState.languageCode.contains("0")) {
                    AppState.languageCode = "1"
                    control!!.orientationChange()
                    control!!.setWPOrientationVertically()
                    if (totalPages != "1") {
                        control!!.orientationChange()
                        control!!.setWPOrientationVertically()
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            control!!.fitPageHorizontally(1)
                            AppUtils.logEvent(
                                this,
                                "docs_library_activity_landscape",
                                "orientation changed to landscape"
                            )
                        } else {
                            control!!.fitPageHorizontally(0)
                            AppUtils.logEvent(
                                this,
                                "docs_library_activity_portrait",
                                "orientation changed to protrait"
                            )
                        }

                    }

                } else {
                    AppState.languageCode = "0"

                    control!!.orientationChange()
                    control!!.setWPOrientationVertically()
                    if (totalPages != "1") {
                        control!!.setWPOrientationHorizontally()
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            control!!.fitPageHorizontally(0)
                            AppUtils.logEvent(
                                this,
                                "docs_library_activity_portrait",
                                "orientation changed to protrait"
                            )
                        } else {
                            control!!.fitPageHorizontally(1)
                            AppUtils.logEvent(
                                this,
                                "docs_library_activity_landscape",
                                "orientation changed to landscape"
                            )
                        }
                    }
                }

                // After relayout, returns to the remembered page. With currrrrentpg 3, this calls
                // JumpToWordPage(2).
                if (totalPages != "1") {
                    control!!.JumpToWordPage(currrrrentpg - 1);
                }


            }
        }

        // Flips between stored "1" and "2", and AppState.isNightMode, for Word, text, spreadsheet
        // and presentation. Word and text pass true to their invalidate when entering night.
        // Spreadsheets and presentations pass false when entering night and true when leaving it.
        // Any other stored value, or type -1, changes nothing. Exceptions are logged.
        AppUtils.onToggleDarkMode = {
            try {

                AppUtils.logEvent(
                    this,
                    "docs_library_activity_dark_mode",
                    "docs library file viewer dark & bright mode"
                )

                Log.e("dddarl", AppPrefs.getNightMode());
                if (applicationType == 0 || applicationType == 6) {
                    if (AppPrefs.getNightMode() == "1") {
                        AppState.isNightMode = true;
                        AppPrefs.setNightMode("2")
                        control!!.wordPostInvalidate(true);
                        Log.e("dddarlX", AppPrefs.getNightMode());
                    } else if (AppPrefs.getNightMode() == "2") {
                        AppState.isNightMode = false;
                        AppPrefs.setNightMode("1")
                        control!!.wordPostInvalidate(false);
                        Log.e("dddarlXX", AppPrefs.getNightMode());
                    }

                } else if (applicationType == 1) {
                    if (AppPrefs.getNightMode() == "2") {
                        AppState.isNightMode = false;
                        AppPrefs.setNightMode("1")
                        control!!.excelPostInvalidate(true);
                        Log.e("EXXXXXLLLLLL1", AppState.isNightMode.toString())
                    } else if (AppPrefs.getNightMode() == "1") {
                        AppState.isNightMode = true;
                        AppPrefs.setNightMode("2")

                        control!!.excelPostInvalidate(false);
                        Log.e("EXXXXXLLLLLL2", AppState.isNightMode.toString())
                    }

                } else if (applicationType == 2) {
                    if (AppPrefs.getNightMode() == "2") {
                        AppState.isNightMode = false;
                        AppPrefs.setNightMode("1")
                        control!!.PPT_PostInvalidate(true);
                    } else if (AppPrefs.getNightMode() == "1") {
                        AppState.isNightMode = true;
                        AppPrefs.setNightMode("2")

                        control!!.PPT_PostInvalidate(false);
                    }

                }
            } catch (e: Exception) {
                Log.e("LLLAMBDSA", e.message);
            }
        }

        // Assigned before init is posted. The posted runnable runs after onCreate returns, and any
        // exception from init is dropped without a message.
        filesDataRecievingIntent = intent

        Office_View_LL!!.post {
            try {
                init()
            } catch (_: Exception) {
            }
        }

        // First-open default-reader prompt, keyed per MIME type. Only the six listed Office types
        // get a key; other types never prompt. The key is stored true after the first source-2
        // check whether or not the sheet was shown, so each type is offered at most once. The sheet
        // appears only for source 2 and only when this app is not already the default.
        filePathh2 = filesDataRecievingIntent!!.getStringExtra("KEY_SELECTED_FILE_PATH")

        // The MIME type comes from the path extra. An empty or unknown path gives no key, so no
        // prompt appears.
        val mimeType: String? = AppUtils.getMimeTypeFromPath(filePathh2.orEmpty())

        if (mimeType != null && mimeType.isNotEmpty()) {

            var defaultFirstTimeKey: String? = null


            when (mimeType) {
                "application/msword" -> {
                    defaultFirstTimeKey = "isDefault1stTime_DOC"
                }

                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                    defaultFirstTimeKey = "isDefault1stTime_DOCX"
                }

                "application/vnd.ms-excel" -> {
                    defaultFirstTimeKey = "isDefault1stTime_XLS"

                }

                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                    defaultFirstTimeKey = "isDefault1stTime_XLSX"

                }

                "application/vnd.ms-powerpoint" -> {
                    defaultFirstTimeKey = "isDefault1stTime_PPT"

                }

                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> {
                    defaultFirstTimeKey = "isDefault1stTime_PPTX"

                }
            }

            if (defaultFirstTimeKey != null) {


                val isDefault1stTime: Boolean =
                    PrefsHelper.getInstance(this).preferences.getBoolean(defaultFirstTimeKey, false)
                if (!isDefault1stTime) {

                    // Builds a content URI with the package name as authority, used only to ask
                    // the system which app would open it.
                    val mURI = FileProvider.getUriForFile(
                        this,
                        packageName,
                        File(filePathh2!!)
                    )

                    Log.e("tempppMimeType", mimeType)
                    Log.e("temppURItemppURI", mURI.toString())

                    // A failure to build the URI for filePathh2 throws out of onCreate, because
                    // nothing here catches it.
                    val isMyLauncherDefault: Boolean = our_is_AppDefault(mURI, mimeType)

                    Log.e("isMyLauncherDefault", isMyLauncherDefault.toString())

                    if (FileOpenFrom == 2) {
                        if (!isMyLauncherDefault) {
                            val defaultReaderSheet = DefaultReaderSheet()

                            val bundle = Bundle()
                            bundle.putString("Filepath", filePathh2)
                            bundle.putString("_tempMimeType", mimeType)
                            defaultReaderSheet.setArguments(bundle)
                            defaultReaderSheet.show(this.getSupportFragmentManager(), "DefaultReader_inViewer_BTSV")
                        }
                    }
                }

                // Source 2 marks the key even when this app is already the default, so the check
                // never repeats for that MIME type.
                if (FileOpenFrom == 2) PrefsHelper.getInstance(this).putBoolean(
                    defaultFirstTimeKey,
                    true
                )
            }
        }


        // INVISIBLE keeps the toolbar's space while the search bar covers it. Focus is requested
        // before the keyboard is toggled so that input goes to the search field.
        searchMode_IMG.setOnClickListener {
            isSearchMode = true
            AppActivity_toolbar.visibility = View.INVISIBLE
            search_word_RL.visibility = View.VISIBLE;

            search_ET.requestFocus();

            showKeyboard()

        }

        // In search mode this leaves search like onBackPressed but without its orientation and
        // find resets. Outside search it clears the field and runs the full back handling.
        search_toolbar.setNavigationOnClickListener {

            if (isSearchMode) {
                isSearchMode = false
                isKeyboardSearchClicked = false
                upSearchClicked = false
                upSearch_notFownd = false
                downSearchClicked = false
                downSearch_notFownd = false
                AppActivity_toolbar.visibility = View.VISIBLE;
                search_word_RL.visibility = View.GONE

                search_ET.getText().clear()

                if (applicationType == 0 || applicationType == 6) {
                    control!!.resetWordSearchResult();
                } else if (applicationType == 2) {
                    control!!.resetPPTSearchResult()
                }

                // Hide the soft keyboard if it is still taller than 50dp on screen
                val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // Estimates the keyboard height as the content height minus the visible frame. At
                // density 3.0, 50dp is 150px, so content of 2000px with a 1200px visible frame
                // gives 800 > 150, and the keyboard is toggled.
                val rect = Rect()

                val contentView: View = findViewById(android.R.id.content)

                contentView.getWindowVisibleDisplayFrame(rect)

                val view: View = findViewById(android.R.id.content)

                val heightDiff = view.height - rect.height()
                val thre = Math.round(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        50f,
                        resources.displayMetrics
                    )
                )
                if (heightDiff > thre) {
                    inputMethodManager.toggleSoftInput(1, 0)
                }


            } else {
                search_ET.getText().clear()
                hideKeyboard2(search_ET)
                onBackPressed()
            }
        }


        // Any edit clears every search flag, so the next arrow press starts a fresh search for the
        // new text.
        search_ET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                isKeyboardSearchClicked = false
                downSearchClicked = false
                upSearchClicked = false
                downSearch_notFownd = false
                upSearch_notFownd = false
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Only the IME search action is consumed. Empty text or a single space clears the
        // highlights, while longer whitespace such as two spaces is still searched. Text is
        // lowercased before find. A miss resets the results and sets isKeyboardSearchClicked,
        // which switches the arrows to stepping mode. A hit leaves the flag false.
        search_ET.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (isSearchMode) {
                    AppUtils.logEvent(
                        this,
                        "docs_library_activity_search_mode",
                        "docs library file viewer search mode"
                    )

                    closeKeyboard()
                    v.getText().toString()
                    if (v.getText().toString() == "" || v.getText().toString() == " " || v.getText()
                            .toString().isEmpty()
                    ) {
                        if (applicationType == 0 || applicationType == 6) {
                            control!!.resetWordSearchResult();
                        } else if (applicationType == 2) {
                            control!!.resetPPTSearchResult()
                        }
                    } else {
                        Log.e("CCHARSS", v.getText().toString())
                        if (!control!!.getFind().find(v.getText().toString().lowercase())) {
                            if (applicationType == 0 || applicationType == 6) {
                                control!!.resetWordSearchResult();
                            } else {
                                control!!.getFind().resetSearchResult();
                            }
                            isKeyboardSearchClicked = true

                            Toast.makeText(
                                this@AppActivity,
                                R.string.no_result_Found,
                                Toast.LENGTH_SHORT
                            ).show()
                            if (applicationType == 0 || applicationType == 6) {
                                control!!.resetWordSearchResult();
                            } else if (applicationType == 2) {
                                control!!.resetPPTSearchResult()
                            }
                        }
                    }
                }
                true
            } else {
                false
            }
        }

        // Three paths. After a first up press with no keyboard miss, it steps backward unless the
        // last backward step missed. With no prior up press and no keyboard miss, it runs a fresh
        // search and marks up as pressed. After a keyboard miss, it steps backward and also clears
        // highlights on a miss. A backward hit clears the down-miss flag so forward stepping can
        // resume.
        up_IMGV.setOnClickListener {


            AppUtils.logEvent(
                this,
                "docs_library_activity_search_up_button",
                "docs library file viewer up button pressed"
            )

            closeKeyboard();
            // Empty text skips stepping entirely, leaving all flags unchanged.
            if (upSearchClicked && !isKeyboardSearchClicked) {
                if (search_ET.getText().toString() == "" || search_ET.getText().toString()
                        .isEmpty()
                ) {
                } else {
                    if (!upSearch_notFownd) {
                        if (!control!!.getFind().findBackward()) {
                            Toast.makeText(
                                this@AppActivity,
                                R.string.no_result_Found,
                                Toast.LENGTH_SHORT
                            ).show()
                            upSearch_notFownd = true
                        } else {
                            downSearch_notFownd = false
                        }
                    } else {
                        downSearch_notFownd = false
                    }
                }

            } else {
                if (!isKeyboardSearchClicked) {
                    performSearchInFile()
                    upSearchClicked = true
                } else {

                    if (search_ET.getText().toString() == "" || search_ET.getText().toString()
                            .isEmpty()
                    ) {
                    } else {
                        if (!upSearch_notFownd) {
                            if (!control!!.getFind().findBackward()) {
                                Toast.makeText(
                                    this@AppActivity,
                                    R.string.no_result_Found,
                                    Toast.LENGTH_SHORT
                                ).show()
                                upSearch_notFownd = true
                                if (applicationType == 0 || applicationType == 6) {
                                    control!!.resetWordSearchResult();
                                } else if (applicationType == 2) {
                                    control!!.resetPPTSearchResult()
                                }
                            } else {
                                downSearch_notFownd = false
                            }
                        }
                    }

                }

            }


        }




        // Mirror of the up button using findForward. A forward miss sets downSearch_notFownd, and
        // a hit clears upSearch_notFownd. Unlike the up button, a forward miss after a keyboard
        // miss does not reset the highlights.
        down_IMGVV!!.setOnClickListener {

            Log.e("sssrrcchh", search_ET.getText().toString());

            AppUtils.logEvent(
                this,
                "docs_library_activity_search_down_button",
                "docs library file viewer down button pressed"
            )

            closeKeyboard();
            if (downSearchClicked && !isKeyboardSearchClicked) {
                if (search_ET.getText().toString() == "" || search_ET.getText().toString()
                        .isEmpty()
                ) {

                } else {

                    if (!downSearch_notFownd) {
                        if (!control!!.getFind().findForward()) {
                            Toast.makeText(
                                this@AppActivity,
                                R.string.no_result_Found,
                                Toast.LENGTH_SHORT
                            ).show()
                            downSearch_notFownd = true;

                        } else {
                            upSearch_notFownd = false
                        }
                    } else {
                        upSearch_notFownd = false
                    }
                }

            } else {
                if (!isKeyboardSearchClicked) {
                    performSearchInFile();
                    downSearchClicked = true
                } else {
                    if (search_ET.getText().toString() == "" || search_ET.getText().toString()
                            .isEmpty()
                    ) {

                    } else {

                        if (!downSearch_notFownd) {
                            if (!control!!.getFind().findForward()) {
                                Toast.makeText(
                                    this@AppActivity,
                                    R.string.no_result_Found,
                                    Toast.LENGTH_SHORT
                                ).show()
                                downSearch_notFownd = true;

                            } else {
                                upSearch_notFownd = false
                            }
                        } else {
                            upSearch_notFownd = false
                        }
                    }
                }

            }

        }

    }


    /**
     * Dialog creation is delegated to the engine and throws if the control has been disposed.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        return control!!.getDialog(this, id)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.app_activity_menu3, menu)
        // Replaces the first menu item's icon. With a custom extension, both the more-options item
        // and the share icon are hidden.
        menu.getItem(0).icon = ContextCompat.getDrawable(this, R.drawable.ic_options2)
        this.myMenu = menu

        if (isCustomExtensionAdded) {
            myMenu!!.findItem(R.id.moreOptions).setVisible(false);
        }

        if (isCustomExtensionAdded) {
            sharee_IMG.visibility = View.GONE;
        }

        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Disposes the engine before the base teardown, then clears the delete callback. The shared
     * progress dialog is dismissed only if it is still showing. The ad container is emptied and
     * dropped.
     */
    override fun onDestroy() {
        dispose()
        super.onDestroy()
        fileSorter = null
        AppUtils.logEvent(this, "docs_library_activity_close", "docs library viewer close ")
        val progressDialog = ProgressDialog.instance
        if (progressDialog != null) {
            if (progressDialog.isShowing) {
                dismissProgressDialog()
            }
        }
        Log.e("ProgressBar__", "hideProgressBar")

        if (message != null && message!!.isShowing()) message!!.dismiss()
        AdFrameLayout2!!.removeAllViews()
        AdFrameLayout2 = null
    }


    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.onEventMethod onEventMethod
     */
    override fun onEventMethod(
        v: View?,
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float,
        eventMethodType: Byte
    ): Boolean {

        Log.e("testing--", eventMethodType.toString() + " eventMethodType")

        // Only event type 7 is handled. For spreadsheets it shows the selected cell text, or hides
        // the bar when that text is null or empty. For other types it toggles full screen unless
        // search is open. The event is never reported as consumed.
        if (eventMethodType.toInt() == 7) {
            if (applicationType == 1) {
                Log.e("XCEL-->", control!!.get_ExcelSelectedText())
                if (control!!.get_ExcelSelectedText() != null && control!!.get_ExcelSelectedText() != "") {
                    excel_selected_LL.visibility = View.VISIBLE
                    excel_selected_TV.visibility = View.VISIBLE
                    excel_selected_TV.text = control!!.get_ExcelSelectedText()
                } else {
                    excel_selected_LL.visibility = View.GONE
                    excel_selected_TV.visibility = View.GONE
                    excel_selected_TV.setText("")
                }
            } else {
                if (!isSearchMode) fullScreen(!this.fullscreen)
            }

        }
        return false
    }


    /**
     * Home runs the full back handling. More-options is ignored during search, and otherwise runs
     * through the shared throttle.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            Log.d("AppActivity", "onOptionsItemSelected: ")
            onBackPressed()
            return true
        }

        else if (id == R.id.moreOptions) {
            if (isSearchMode) {

            } else {

                rapidclicker.throttle(Runnable {


                    val file_fo_share = File(filePath)
                    try {
                        if (file_fo_share.exists()) {

                            val optionsSheet = ViewerOptionsSheet()

                            val bundle = Bundle()
                            bundle.putString("Filepath", filePath)

                            // The suffix check is case-sensitive, so "A.PPTX" takes the else
                            // branch and parses totalPages. A non-numeric totalPages throws there,
                            // and the catch below logs it.
                            if (filePath!!.endsWith("ppt") || filePath!!.endsWith("pptx") || filePath!!.endsWith(
                                    "pot"
                                ) || filePath!!.endsWith("pptm") || filePath!!.endsWith("potx") || filePath!!.endsWith(
                                    "potm"
                                )
                            ) {
                                bundle.putInt("totalPages", control!!.getPPT_RealSlideCount())
                            } else {
                                bundle.putInt("totalPages", Integer.parseInt(totalPages))
                            }
                            bundle.putInt("ViewerACT", 2)
                            bundle.putBoolean("IsPasswordProtected", false)
                            bundle.putInt("FileOpenFrom", FileOpenFrom)
                            optionsSheet.setArguments(bundle)
                            optionsSheet.show(supportFragmentManager, "Viewer_Options_BTSV")

                        } else {
                            Toast.makeText(
                                this@AppActivity,
                                resources.getString(R.string.FileNotExist),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        Log.e("APPPExpection", e.message)

                    }

                })
            }
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Writes the same "Filepath" and "FileName" keys that onCreate restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("Filepath", filePath)
        outState.putString("FileName", fileName)

    }


    /**
     * Places the engine's view in the document container at full width and height.
     */
    override fun openFileFinish() {
        val view = control!!.view
        Office_View_LL!!.addView(
            view,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }


    /**
     * (non-Javadoc)
     *
     * @see IMainFrame.setFindBackForwardState setFindBackForwardState
     */
    override fun setFindBackForwardState(canFindBackForward: Boolean) {

    }


    override fun setIgnoreOriginalSize(arged: Boolean) {
    }


    /**
     * @param isThumbnail :
     * to set isThumbnail
     */
    override fun setThumbnail(isThumbnail: Boolean) {
        // The engine reads this back through isThumbnail.
        this.isThumbnail = isThumbnail
    }


    /**
     * @param writeLog :
     * to set writeLog.
     */
    override fun setWriteLog(writeLog: Boolean) {
        this.writeLog = writeLog
    }


    override fun showProgressBar(visibility: Boolean) {
        // Drives the window's indeterminate progress feature, requested in onCreate.
        setProgressBarIndeterminateVisibility(visibility)
    }

    override fun updateToolsbarStatus() {


    }

    override fun doActionEvent(actionID: Int, obj: Any?): Boolean {
        // do nothing
        return false
    }

    override fun error(errorCode: Int) {
        // do nothing
    }

    override fun getActivity(): Activity {
        return this
    }


    fun onCurrentPageChange() {
    }

    fun onPagesCountChange() {
    }


    override fun updateViewImages(viewList: List<Int>?) {
        // do nothing
    }


    /**
     * Asks which activity would handle ACTION_VIEW for this URI and type with MATCH_DEFAULT_ONLY,
     * then compares its package to this app's. A null resolution gives false, as does resolving to
     * the system chooser when no default is set.
     */
    fun our_is_AppDefault(mURI: Uri?, mimeType: String?): Boolean {
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.setDataAndType(mURI, mimeType)
        val applicationInfo = packageManager.resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY)

        val currentDefaultPackage: String? =
            if (applicationInfo != null && applicationInfo.activityInfo != null) applicationInfo.activityInfo.packageName else null

        return TextUtils.equals(packageName, currentDefaultPackage)
    }


    /**
     * Clearing the text fires the watcher, which resets all search flags. Word highlights are
     * reset only for type 0, not for text files (type 6).
     */
    fun hideKeyboard2(edittext: EditText) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        edittext.getText().clear()
        if (applicationType == 0) {
            control!!.resetWordSearchResult();
        }


    }

    /**
     * Toggles the soft keyboard with a numeric show flag rather than a named constant.
     */
    fun showKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager;
        imm.toggleSoftInput(2, 0);
    }

    fun showKeyboard2() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * A null title leaves the current title unchanged.
     */
    fun resetTitle(title: String?) {
        if (title != null) {
            setTitle(title)
        }
    }


    /**
     * find runs inside the condition, and only when the text is non-empty. A hit ends the method.
     * A miss resets results by type and shows the no-result toast, which sends Word and text
     * through resetWordSearchResult twice.
     */
    fun performSearchInFile() {

        if (search_ET.getText().toString() == "" || search_ET.getText().toString()
                .isEmpty() || control!!.getFind()
                .find(search_ET.getText().toString().lowercase())
        ) {

        } else {
            if (applicationType == 0 || applicationType == 6) {
                control!!.resetWordSearchResult();
            } else {
                control!!.getFind().resetSearchResult();
            }
            Toast.makeText(
                this@AppActivity, R.string.no_result_Found,
                Toast.LENGTH_SHORT
            ).show()

            if (applicationType == 0 || applicationType == 6) {
                control!!.resetWordSearchResult();
            } else if (applicationType == 2) {
                control!!.resetPPTSearchResult()
            }
        }

    }

    companion object {

        // Results handed over by app.ads.CallbackFunction kinds 12 and up; the viewer has nothing to do with them.
        @JvmStatic
        fun handleResult(result: Any?): Any? = Unit

        /**
         * Ignores its argument and returns Unit, like handleResult.
         */
        @JvmStatic
        fun handleBooleanResult(result: Boolean): Any? = Unit

        /**
         * Copies the content behind the uri into file. If the resolver returns no stream, it
         * returns before the file is created. Both streams are closed by use. Errors are printed
         * and swallowed, so the file may be partly written.
         */
        @JvmStatic
        fun copy(context: Context, uri: Uri, file: File) {
            try {
                val stream: InputStream = context.contentResolver.openInputStream(uri) ?: return
                stream.use {
                    val stream1: OutputStream = FileOutputStream(file)
                    stream1.use { IOUtils.copy2(stream, stream1) }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Returns the file extension of the content behind the uri
        @JvmStatic
        fun getMimeType(context: Context, uri: Uri): String? {
            val extensionFromMimeType: String?
            if (uri.scheme!! == "content") {
                extensionFromMimeType = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(context.contentResolver.getType(uri))
                Log.e("getMimeType", "1")
            } else {
                extensionFromMimeType =
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
                Log.e("getMimeType", "2")
            }
            return extensionFromMimeType
        }

        /**
         * Maps a path or URL to a MIME type through its extension, so "a.pdf" gives
         * "application/pdf". An extension the map does not know gives null.
         */
        @JvmStatic
        fun getMimeTypeforFile(s: String?): String? {
            val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(s)
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl)
        }
    }


}
