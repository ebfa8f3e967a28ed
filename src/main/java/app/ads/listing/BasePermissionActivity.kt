/*
 * Base activity that requests and checks storage access, keeps URI grants from picker results,
 * copies picked content into private storage and watches for overlay-permission changes. Below API
 * 30 it asks for the read and write runtime permissions. On API 30 and above it relies on
 * all-files access and shows an explanation dialog the first time. The activityLauncher callback
 * reads mode and selectedUri, so callers set those fields before launching it.
 */
package app.ads.listing

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.activity.result.contract.ActivityResultContracts
import app.util.PermissionOpListener as OverlayWatchListener
import app.language.BaseLanguageActivity
import app.ui.main.MainPermissionAction
import app.util3.BaseEncoder
import com.hm.admanagerx.utility.TinyDB
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

abstract class BasePermissionActivity : BaseLanguageActivity() {

    /**
     * Registration happens in a field initializer because the Activity Result API only accepts it
     * before the activity is started. In mode 2 the grant is taken on selectedUri and in mode 5
     * nothing is taken. In any other mode the grant is taken on the URI returned in the result
     * intent, and a missing intent or URI skips it.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (mode == 2) {
            selectedUri?.let { uri ->
                val takeFlags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                this.contentResolver.takePersistableUriPermission(uri, takeFlags)
            }
        } else if (mode != 5) {
            it.data?.data?.apply {
                contentResolver.takePersistableUriPermission(
                    this, Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
    }

    var overlayWatcher: OverlayWatchListener? = null
    var copiedPath: String? = null

    var mode = 0
    var selectedUri: Uri? = null
    var selectedPath: String? = null
    var selectedName: String? = null
    // The names the screens use for the same three fields.
    var tempUri: Uri? by this::selectedUri
    var filePath: String? by this::selectedPath
    var extension: String? by this::selectedName
    var tempFileExtension: String? by this::selectedName
    var paused = false

    fun checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if ("2" == storageMode || "1" == storageMode) {
                return
            }
            Log.e("beeelow11", "perrrrrmmmmm")
            // Setting the shared flag first means a later showPermissionDialog call in this
            // process shows nothing while the system prompt handles the request.
            AppState.isDialogShown = true
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                permissionRequestCode
            )
            return
        }

        val prefs = TinyDB.getInstance(this)

        // The explanation dialog appears only while this key is false; showPermissionDialog sets
        // it to true once it actually displays.
        if (!prefs.getBoolean("isFirsTime_PermissionPopup_Showed")) {
            DialogUtils.showPermissionDialog(this)
            Log.e("PermissionBTSVV", "1")
        }

        if (this.javaClass == MainActivity::class.java) {
            val activity = this as MainActivity
            activity.binding.x.visibility = View.GONE
            activity.binding.p.visibility = View.VISIBLE
            activity.binding.n.isEnabled = false
        }

        // Action run once the storage permission flow completes
        if (this is MainActivity) {
            onDismiss = MainPermissionAction(this, 6)
            docPrefs = onDismiss // the no-permission panel's allow button runs the same request
        }
    }

    val permissionRequestCode = 2296
    // The all-files-access request's names (app.ads.DeferredTask kind 6): the same request code, and
    // the overlay watch started once the settings screen is open.
    val manageStorageRequestCode get() = permissionRequestCode
    fun onStoragePermissionRequested() = startOverlayWatching()

    var storageMode = ""

    /**
     * On API 30 and above only all-files access counts. Below that, both WRITE and
     * READ_EXTERNAL_STORAGE must be granted, and either one missing gives false.
     */
    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Returns the absolute path of the copy in filesDir, named after the URI's display name. It
     * returns null when uri is null, when the name is null or empty, or when the name resolves
     * outside filesDir. copiedPath holds the name rather than the path.
     */
    fun copyUriToFile(context: Context, uri: Uri?): String? {
        copiedPath =
            if (uri != null) {
                BaseEncoder.getDisplayName(context, uri)
            } else null

        if (!copiedPath.isNullOrEmpty()) {
            val file = File(this.filesDir, copiedPath!!)
            val baseDir = this.filesDir.canonicalFile
            // Canonical paths catch ".." and separators. With filesDir /data/x/files, "a.pdf"
            // resolves to /data/x/files/a.pdf and passes, while "../shared_prefs/p.xml" resolves
            // to /data/x/shared_prefs/p.xml and is refused.
            if (!file.canonicalFile.path.startsWith(baseDir.path + File.separator)) {
                return null
            }
            if (uri != null) {
                try {
                    // A same-named file is overwritten. A null stream or a caught error
                    // returns null.
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        file.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    } ?: return null
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
            return file.absolutePath
        }
        return null
    }

    fun startOverlayWatching() {
        // At most one watcher is created. It stays set even if registration below throws, so
        // repeated calls never register again.
        if (overlayWatcher == null) {
            overlayWatcher = OverlayWatchListener(this, 0)

            try {
                // "appops" is the system service name for AppOpsManager. The watcher hears about
                // changes to this package's draw-over-other-apps permission, and failures are only
                // logged.
                val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
                if (appOpsManager != null && overlayWatcher != null) {
                    appOpsManager.startWatchingMode(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        this.packageName,
                        overlayWatcher!!
                    )
                }
            } catch (th: Throwable) {
                Log.d("PermissionBottomSheet", "startOverlayWatching error : " + th.message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toggleOrientation(this)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onDestroy() {
        overlayWatcher?.let {
            (getSystemService(APP_OPS_SERVICE) as? AppOpsManager)?.stopWatchingMode(it)
        }
        overlayWatcher = null
        super.onDestroy()
    }
}
