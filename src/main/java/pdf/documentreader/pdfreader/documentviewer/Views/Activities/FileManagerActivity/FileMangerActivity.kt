/*
 * Shows the contents of the directory named in the "StoragePath" extra as a list with a breadcrumb
 * trail, once the app may read external storage. onCreate applies the saved theme and resolves the
 * start directory. It then either lists that directory and seeds the shared AppState.pendingItems
 * breadcrumb stack, or starts the permission flow: all-files access on Android 11+ and runtime
 * read/write permissions below that. Results come back through onRequestPermissionsResult,
 * onActivityResult or, after a trip to system settings, onResume, which rechecks access and then
 * refreshes the list or finishes. onBackPressed walks back up the breadcrumb stack and falls
 * through to normal back handling at the root.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.breadcrumb.ActionClickListener
import app.breadcrumb.BreadCrumbDataModel
import app.util.PermissionOpListener as OverlayWatchListener
import app.callbacks.DispatchLambda
import com.google.firebase.analytics.FirebaseAnalytics
import com.hm.admanagerx.utility.TinyDB
import databinding.FileManagerBinding
import app.filebrowser.BreadCrumbClickListener
import app.filebrowser.adapter.FileListAdapter
import app.helpers.applyEdgeToEdgeInsets
import java.io.File
import app.language.BaseLanguageActivity
import app.ads.listing.AppState
import app.ads.listing.DialogUtils
import app.ads.listing.appConfig
import app.ads.listing.bookmarkStore
import app.ads.listing.drawerState
import app.ads.listing.getStoragePermissionState
import pdf.documentreader.pdfreader.documentviewer.R
import prefs.AppPrefs
import app.tasks.ActionDispatch

class FileMangerActivity : BaseLanguageActivity() {
    lateinit var binding: FileManagerBinding
    /**
     * The same code is used when requesting read/write permissions and when matching results in
     * onRequestPermissionsResult and onActivityResult.
     */
    val storagePermissionRequestCode = 2299
    // The names the all-files-access request (app.ads.DeferredTask kind 8) uses: the same request
    // code, and the overlay watch that starts before the settings screen opens.
    val manageStorageRequestCode get() = storagePermissionRequestCode
    fun prepareStoragePermissionRequest() = startOverlayWatching()
    /**
     * Counts denials seen in the last branch of onRequestPermissionsResult; the second such call
     * finishes the activity.
     */
    private var permissionDenyCount = 0
    private var storagePath: String? = null
    /**
     * Holds the last value of getStoragePermissionState; onResume compares it with "0" on the
     * pre-Android 11 path.
     */
    var storageState = ""

    var overlayWatcher: OverlayWatchListener? = null
    var currentDirectory: File? = null
    /** Screen state (app/misc/ActionRunnable kind 4 sets 2). */
    var state: Int = 0
    private var fileAdapter: FileListAdapter? = null
    /**
     * Set to 1 once onCreate has listed the start directory; onResume reloads from disk only when
     * it equals 2.
     */
    private var navState = -1
    /**
     * Holds -11111 until the app-details settings screen is opened, then 101, which tells onResume
     * to re-evaluate access on return.
     */
    var settingsReturnCode = -11111

    /**
     * Not a pure query: below Android 11, when either permission is missing, it also fires the
     * runtime permission dialog and returns false. The answer then arrives later in
     * onRequestPermissionsResult.
     */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11+ only all-files access counts; the legacy read/write permissions are
            // not consulted.
            Environment.isExternalStorageManager()
        } else {
            // For API < 30, use READ_EXTERNAL_STORAGE & WRITE_EXTERNAL_STORAGE
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)  == PackageManager.PERMISSION_GRANTED
            ) {
                // Already granted
                true
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    storagePermissionRequestCode
                )
                false
            }
        }
    }
    /**
     * Registers the watcher at most once per activity, because the field is set before
     * registration and is reset only at destroy, where the watcher is stopped. If AppOpsManager is
     * unavailable or registration throws, the watcher still exists and no retry happens; the error
     * is only logged.
     */
    fun startOverlayWatching() {
        if (overlayWatcher == null) {
            overlayWatcher = OverlayWatchListener(this, 1)   // initialise lazily
            try {
                val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
                val watcher = overlayWatcher
                if (appOps == null || watcher == null) return
                // Subscribes to changes of the draw-over-other-apps op for this package only.
                appOps.startWatchingMode(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    packageName,
                    watcher
                )
            } catch (t: Throwable) {
                Log.w("PermissionBottomSheet", "startOverlayWatching error : ${t.message}")
            }
        }
    }

    /**
     * Only this activity's storage request code is handled, and only on Android 11+. The toast
     * confirms all-files access; otherwise the permission dialog is shown unless the TinyDB flag
     * "isFirsTime_PermissionPopup_Showed" is already true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result of the storage permission request
        if (requestCode == storagePermissionRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Permission granted
                    Toast.makeText(this,"Permission Allowed for storage access!", Toast.LENGTH_SHORT).show()
                } else {
                    if (!TinyDB.getInstance(this).getBoolean("isFirsTime_PermissionPopup_Showed")){
                        DialogUtils.showPermissionDialog(this@FileMangerActivity)
                        Log.e("PermissionBTSVV", "3")
                    }
                }
            }
        }
    }

    /**
     * AppState.pendingItems acts as the navigation stack, with the root directory first and the
     * currently shown directory last.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onBackPressed() {
        val pendingItems: ArrayList<BreadCrumbDataModel>? = AppState.pendingItems
        // With no breadcrumb history there is nothing to go back to inside the browser, so default
        // back handling applies.
        if (pendingItems == null || pendingItems.isEmpty()) {
            // If the list is empty or null, fall back to default
            super.onBackPressed()
            Log.e("onBackPresseddddd->", "2")
            return
        }

        // Restores the list view in case the directory being left had shown the empty-folder
        // layout.
        binding.directoryEmptyLL.visibility = View.GONE
        binding.fileManagerRV.visibility = View.VISIBLE

        // A single entry is the start directory, so going back leaves the screen instead of
        // popping the root.
        if (pendingItems.size == 1) {
            super.onBackPressed()
            Log.e("onBackPresseddddd->", "1")

            return
        }

        // Example: stack [Storage, Download, PDFs] pops PDFs. The breadcrumb view is redrawn with
        // [Storage, Download], and Download's files are listed.
        pendingItems.removeAt(pendingItems.size - 1)
        binding.breadCrumbView.setBreadCrumbItems(pendingItems)

        val nextBreadcrumb = pendingItems[pendingItems.size - 1]
        val previousDirectory: File = File(nextBreadcrumb.pathname)

        // An unreadable directory yields null from listFiles, which is replaced by an empty array
        // so the adapter never receives null. The fresh adapter is assigned to the view only.
        binding.fileManagerRV.adapter = FileListAdapter(this,previousDirectory.listFiles() ?: emptyArray())
            currentDirectory = previousDirectory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be chosen before super.onCreate and inflation, or the views would be
        // built with the manifest theme.
        AppPrefs.prefs = getSharedPreferences("APP", Context.MODE_PRIVATE)
        // "CurrentTheme" defaults to "3", which follows the system night mode. "2" forces dark,
        // and any other stored value gives the light theme.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else {
            if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        }
        super.onCreate(savedInstanceState)
        binding = FileManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyEdgeToEdgeInsets()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The analytics event carries the screen name under the "Others" key.
        val bundle = Bundle()
        val logLoadMore = "FileManager"
        bundle.putString("Others", logLoadMore)
        firebaseAnalytics.a(bundle, "log_screen_Name")
        Log.e("FirebaseLog", logLoadMore)

        storagePath = intent.getStringExtra("StoragePath")
        // currentDirectory and the toolbar title are set only when the extra names an existing
        // path.
        if (File(storagePath!!).exists()) {
            val myfile =  File(storagePath.toString())
            currentDirectory =
                myfile

            binding.toolbarNameTV.text = currentDirectory!!.name
        }

        binding.toolbarActivity.setNavigationOnClickListener {
            onBackPressed()
        }
        // When permission is already held the directory is listed right away. Otherwise the else
        // branch starts the platform-specific request, and listing waits for the result callbacks
        // or onResume.
        if (hasStoragePermission()) {
            storageState = getStoragePermissionState(this)
            // Without an existing start directory there is nothing to list.
            if (currentDirectory == null) {
                finish()
                return
            }

        binding.fileManagerRV.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
            var i = 0
            // checkNotNull throws IllegalStateException when listFiles returns null, for example
            // when the path is not a readable directory.
            i = checkNotNull(currentDirectory!!.listFiles()).size
            if (i > 0) {
                binding.directoryEmptyLL.visibility = View.GONE
                binding.fileManagerRV.visibility = View.VISIBLE
                // The directory is listed a second time to build the adapter. This adapter is kept
                // in fileAdapter, so onResume can later swap in fresh data without replacing it.
                fileAdapter = currentDirectory?.listFiles()?.let { FileListAdapter(this, it) }
                binding.fileManagerRV.adapter = fileAdapter
            } else {
                binding.directoryEmptyLL.visibility = View.VISIBLE
                binding.fileManagerRV.visibility = View.GONE
            }
        // The shared stack is cleared so a previous browsing session cannot leak in, then seeded
        // with the start directory as its single root entry.
        val bcDataModels = AppState.pendingItems
        bcDataModels.clear()
        navState = 1
        val bc = BreadCrumbDataModel(currentDirectory!!.name, currentDirectory!!.absolutePath)
        Log.e("STTTTT", currentDirectory!!.absolutePath)
        bcDataModels.add(bc)

        binding.breadCrumbView.setTextSize(17)
        binding.breadCrumbView.setArrowDrawable(R.drawable.ic_next_arrow)
        binding.breadCrumbView.setBreadCrumbItems(bcDataModels)
        // Posted to the main looper to run 100 ms later, after onCreate has returned and the views
        // are attached.
        Handler(Looper.getMainLooper()).postDelayed({ applyCustomTypefaces(binding.root)
        }, 100)
    } else {
        // On Android 11+ the app must send the user to system settings, so the custom dialog is
        // shown and the activity finishes, unless the TinyDB flag says the popup was already
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11 (R) and above, we need MANAGE_EXTERNAL_STORAGE
            if (!TinyDB.getInstance(this)
                    .getBoolean("isFirsTime_PermissionPopup_Showed")
            ) {
                DialogUtils.showPermissionDialog(this@FileMangerActivity)
                Log.e("PermissionBTSVV", "2")
                binding.noPermissionLL.visibility = View.VISIBLE

                finish()
            }


            appConfig = ActionDispatch(this, 5)
        } else {
            // For Android 10- (or if targetSdk < 30), we can request normal read/write
            // Show standard "Allow" dialog
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                storagePermissionRequestCode
            )
        }
    }
            // Starts watching the overlay op first, then opens settings. On Android 11+ it opens
            // the per-app all-files access page, falling back to the generic all-files list if
            // that launch throws.
            binding.continuePermissionTV.setOnClickListener {
                startOverlayWatching()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Log.e("STATTTUS_", "11")

                    try {
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        startActivity(intent)
                        Log.e("STATTTUS_", "222")

                    } catch (e: Exception) {
                        Log.e("STATTTUS_", "2")

                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        startActivity(intent)
                    }
                } else {
                    Log.e("STATTTUS_", "COntinue")
                    // Marking 101 before launching lets onResume tell a return from app-details
                    // settings apart from an ordinary resume.
                    settingsReturnCode = 101
                    startActivityForResult(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:$packageName")
                        ), 101
                    )
                }
            }
            binding.searchIMG.setOnClickListener( ActionClickListener(this, 2))
            binding.breadCrumbView.setListener(BreadCrumbClickListener(this))

bookmarkStore = DispatchLambda(this, 3)
drawerState = androidx.lifecycle.viewmodel.compose.TwoArgCallback(this, 2)
        }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the global reference assigned in onCreate, which was built with this activity, so
        // it does not outlive the destroyed screen; the file manager below has taken the slot back
        // on resuming by then, and keeps it.
        if ((bookmarkStore as? DispatchLambda)?.receiver === this) bookmarkStore = null
        overlayWatcher?.let {
            (getSystemService(APP_OPS_SERVICE) as? AppOpsManager)?.stopWatchingMode(it)
        }
        overlayWatcher = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == storagePermissionRequestCode && (grantResults.size == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in both request
            // arrays here. An empty result array, as sent when the request is interrupted, falls
            // through with no action.
            if (grantResults.size != 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED
            ) {
                Log.e("value", "Permission Granted, Now you can use local drive .")
                binding.noPermissionLL.visibility = View.GONE
                binding.directoryEmptyLL.visibility = View.GONE
                binding.fileManagerRV.visibility = View.VISIBLE

                    // The current directory is appended to whatever AppState.pendingItems already
                    // holds; unlike onCreate, the stack is not cleared here.
                    val bc = BreadCrumbDataModel(currentDirectory?.name, currentDirectory?.absolutePath)
                    binding.breadCrumbView.setTextSize(17)
                    binding.breadCrumbView.setArrowDrawable(R.drawable.ic_next_arrow)
                val bcDataModels=AppState.pendingItems
                    bcDataModels.add(bc)
                    binding.breadCrumbView.setBreadCrumbItems(bcDataModels)

                binding.fileManagerRV.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
                    // Nothing is listed when currentDirectory is null, which happens when the
                    // start path did not exist.
                    val listAdapter = currentDirectory?.let { FileListAdapter(this, it.listFiles()) }
                    binding.fileManagerRV.adapter = listAdapter

            }
        } else if (requestCode == 101) {
            // Sets the same 101 marker that the settings button writes, so onResume re-evaluates
            // access.
            settingsReturnCode = 101
            Log.e("SETTing","Back From Setting")
        } else {
            Log.e("value2", "Permission Denied, You cannot use local drive .")
            // The first call only counts. The second shows the no-permission layout and finishes,
            // and since the count then stays at 1, every later call finishes too.
            if (permissionDenyCount == 0) {
                permissionDenyCount += 1
            } else if (permissionDenyCount == 1) {
                binding.noPermissionLL.visibility = View.VISIBLE
                Log.e("value3", "Gige Custom Permsiion")
                finish()
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Access is re-read on every resume, because the user may have changed it in system
        // settings while away.
        storageState = getStoragePermissionState(this)
        Log.e("STATTTUS_Resume", storageState)
        Log.e("STATTTUS_Resume", storagePermissionRequestCode.toString())

            if (navState == 2) {
                if (currentDirectory?.listFiles() == null ||
                    checkNotNull(
                        currentDirectory?.listFiles()
                    ).size == 0
                ) {
                    binding.directoryEmptyLL.visibility = View.VISIBLE
                    binding.fileManagerRV.visibility = View.GONE
                    Log.e("STATTTUS3", storageState)
                } else {
                    binding.noPermissionLL.visibility = View.GONE
                    binding.directoryEmptyLL.visibility = View.GONE
                    binding.fileManagerRV.visibility = View.VISIBLE
                    // When AppState.isSubscribed is set, the list is rebuilt from the path of the
                    // last breadcrumb entry rather than currentDirectory. The flag is then
                    // cleared, so this happens once per setting.
                    if (AppState.isSubscribed) {
                        Log.e("STATTTUS444", storageState)

                        val breadcrumbDataRoot = AppState.pendingItems[AppState.pendingItems.size - 1]
                        val root : String? = breadcrumbDataRoot.pathname
                        val rooot=File(root)

                        binding.fileManagerRV.setAdapter(FileListAdapter(this, rooot.listFiles()))
                        AppState.isSubscribed = false
                        Log.e("STATTTUS4_root", "" + rooot)
                    } else {
                        Log.e("STATTTUS4", storageState)

                        fileAdapter?.apply {
                            // Re-lists the directory into the existing adapter so changes made
                            // elsewhere, such as deleted or added files, show up.
                            data = checkNotNull(currentDirectory).listFiles()
                            notifyDataSetChanged()
                        }
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // hasStoragePermission makes no request on Android 11+, so losing all-files access
                // simply closes the screen.
                if (!hasStoragePermission()) {
                    binding.noPermissionLL.visibility = View.VISIBLE
                    finish()
                } else {

                    binding.noPermissionLL.visibility = View.GONE
                    binding.directoryEmptyLL.visibility = View.GONE
                    binding.fileManagerRV.visibility = View.VISIBLE

                    // If the shown directory was removed while the activity was paused, the user
                    // is moved back one breadcrumb level.
                    if (currentDirectory!=null&&!currentDirectory!!.exists()){
                        onBackPressed()
                        if (!currentDirectory!!.exists()) return
                    }
                    // Unless the last breadcrumb entry already names the current directory, the
                    // breadcrumb stack is collapsed to the current directory alone.
                    if (AppState.pendingItems.lastOrNull()?.pathname != currentDirectory!!.absolutePath) {
                        val bcDataModels=AppState.pendingItems
                        bcDataModels.clear()
                        val bc = BreadCrumbDataModel(
                            currentDirectory!!.name,
                            currentDirectory!!.absolutePath
                        )
                        bcDataModels.add(bc)
                    }
                    binding.breadCrumbView.setBreadCrumbItems(AppState.pendingItems)
                    binding.breadCrumbView.setTextSize(17)
                    binding.breadCrumbView.setArrowDrawable(R.drawable.ic_next_arrow)
                    Log.e("STATTTUS5", storageState)

                    if (checkNotNull(currentDirectory!!.listFiles()).size == 0) {
                        binding.directoryEmptyLL.visibility = View.VISIBLE
                        binding.fileManagerRV.visibility = View.GONE
                    } else {
                        binding.noPermissionLL.visibility = View.GONE
                        binding.directoryEmptyLL.visibility = View.GONE
                        binding.fileManagerRV.visibility = View.VISIBLE
// Remember the scroll position before refreshing the list
                        val currentLayoutManager = binding.fileManagerRV.layoutManager as LinearLayoutManager
                        val savedFirstVisibleItemPosition = currentLayoutManager.findFirstVisibleItemPosition()

                        // fileAdapter is null if onCreate found the directory empty, in which case
                        // one is created from the current listing.
                        if (fileAdapter == null) {
                            fileAdapter = FileListAdapter(this, checkNotNull(currentDirectory).listFiles())
                        } else {
                            fileAdapter?.apply {
                                data = checkNotNull(currentDirectory).listFiles()
                                notifyDataSetChanged()
                            }
                        }
                        fileAdapter?.notifyDataSetChanged()
                        // Restore the scroll position if it was saved
                        if (savedFirstVisibleItemPosition != RecyclerView.NO_POSITION) {
                            val savedOffset = currentLayoutManager.findViewByPosition(savedFirstVisibleItemPosition)?.top ?: 0
                            // Pending position and offset; any saved-state anchor is dropped and a layout is requested
                            currentLayoutManager.scrollToPositionWithOffset(savedFirstVisibleItemPosition, savedOffset)
                        }
                        // fileAdapter is put back on the list even if onBackPressed or the
                        // subscription branch had installed a different adapter.
                        binding.fileManagerRV.adapter = fileAdapter


                    }
                }
            } else {

                // The pre-Android 11 path only re-evaluates after returning from app-details
                // settings. A storage state of "0" restores the list and resets the breadcrumb to
                // the current directory; any other value closes the screen.
                if (settingsReturnCode == 101) {
                    if (storageState == "0") {
                        binding.noPermissionLL.visibility = View.GONE
                        binding.directoryEmptyLL.visibility = View.GONE
                        binding.fileManagerRV.visibility = View.VISIBLE
                        Log.e("STATTTUS6", storageState)
                        val bc =
                            BreadCrumbDataModel(currentDirectory?.name, currentDirectory?.absolutePath)
                        val bcDataModels=AppState.pendingItems
                       bcDataModels.clear()
                        binding.breadCrumbView.setTextSize(17)
                        binding.breadCrumbView.setArrowDrawable(R.drawable.ic_next_arrow)
                        bcDataModels.add(bc)
                        binding.breadCrumbView.setBreadCrumbItems(bcDataModels)
                        if (fileAdapter != null) {
                            fileAdapter?.apply {
                                data = checkNotNull(currentDirectory).listFiles()
                                notifyDataSetChanged()
                            }
                        }
                    } else {
                        binding.noPermissionLL.visibility = View.VISIBLE
                        finish()
                    }

                } else {
           // On an ordinary resume below Android 11, any storage state other than "0" shows the
           // no-permission layout and finishes.
           if(storageState != "0"){
               binding.noPermissionLL.visibility = View.VISIBLE
               finish()
           }
                }
            }
    }


    /** Gives every text of the screen the app's regular font. */
    private fun applyCustomTypefaces(view: android.view.View) {
        if (view is android.widget.TextView) {
            view.typeface = androidx.core.content.res.ResourcesCompat.getFont(this, R.font.roboto_regular)
        } else if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) applyCustomTypefaces(view.getChildAt(i))
        }
    }
}
