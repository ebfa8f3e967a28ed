/*
 * Serves as the base for activities that need storage access: it requests and checks that access,
 * copies picked content into app storage and tracks changes to the overlay app-op. The fields
 * fileUri, tempFileExtension, filePath, fileName and paused are state that runOpenFile reads and
 * writes, with paused following onPause and onResume. The overlay listener is registered once in
 * startOverlayWatching and unregistered in onDestroy. When the user returns, permissionLauncher
 * reruns AppUtils.runPermissionJob only if access is now granted.
 */
package app.util

import app.ads.listing.AppState

import android.Manifest
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import app.ads.DeferredTask
import app.base.BaseActivity
import app.permission.showPermissionBottomSheet
import app.ui.AppPrefs as PrefsHelper
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity

abstract class BasePermissionActivity : BaseActivity() {

    var pendingOpenType = NO_VALUE

    fun requestStoragePermission() {

        // On Android 11 and later the bottom sheet appears only while the stored flag is false,
        // which is its default, but the deferred task is stored in AppUtils.permissionCallback on
        // every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!PrefsHelper.getPrefs(this).prefs.getBoolean(
                    "isFirsTime_PermissionPopup_Showed",
                    false
                )
            ) {
                showPermissionBottomSheet(this)
                Log.e("PermissionBTSVV", "1")
            }
            // This is an exact class comparison, so a subclass of MainActivity does not get its
            // permission layout swapped for the progress layout.
            if (javaClass == MainActivity::class.java) {
                (this as MainActivity).apply {
                    binding.permissionLayout.visibility = View.GONE
                    binding.progressLayout.visibility = View.VISIBLE
                    binding.allowButton.isEnabled = false
                }
            }
            AppUtils.permissionCallback = DeferredTask(this,6)
        }

        else {
            // sdkState starts as "", so the runtime request goes ahead unless it has been set to
            // "1" or "2"; the request uses requestCode 2296.
            if (sdkState != "2" && sdkState != "1") {
                Log.e("beeelow11","perrrrrmmmmm")
                AppState.isDialogShown=true
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), requestCode
                )
            }
        }
    }

    var fileUri: Uri? = null
    var tempFileExtension: String? = null
    var filePath: String? = null
    var fileName: String? = null

    companion object {
        const val NO_VALUE = 0
    }

    var paused = false

    /**
     * Derives a name from the Uri, keeps only its last path segment and copies the content into
     * filesDir, so "docs/report.pdf" becomes filesDir/report.pdf. The canonical parent check
     * returns null for a name such as ".." that would resolve outside filesDir. Also returns null
     * for a null Uri or context or an empty name, and sets the fileName field as a side effect.
     */
    fun copyUriToTempFile(context: BasePermissionActivity?, uri: Uri?): String? {
        fileName =
            if (uri != null && context != null) com.bumptech.glide.d_2.Y(context, uri) else null
        return if (fileName.isNullOrEmpty()) null
        else {
            val baseDir = this.filesDir
            val tempFile = File(baseDir, File(fileName!!).name)
            if (tempFile.canonicalFile.parentFile != baseDir.canonicalFile) null
            else {
                AppActivity.copy(context, uri, tempFile)
                tempFile.absolutePath
            }
        }
    }

 

    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Environment.isExternalStorageManager()
        else {
            (checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                    == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * The plain onCreate(Bundle?) runs on every launch, so each subclass gets its orientation set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.toggleOrientation(this)
    }

    val requestCode = 2296
    var overlayWatcher: PermissionOpListener? = null
    /**
     * Creates the listener only once; if startWatchingMode throws, the throwable is caught and the
     * listener stays assigned, so later calls do not retry.
     */
    fun startOverlayWatching() {
        if (overlayWatcher == null) {
            overlayWatcher = PermissionOpListener(this).apply {
                try {
                    getSystemService(APP_OPS_SERVICE).apply {
                        if (this is AppOpsManager?) {
                            this?.startWatchingMode(
                                "android:system_alert_window",
                                this@BasePermissionActivity.packageName, this@apply
                            )
                        }
                    }
                } catch (th: Throwable) {
                    t1.c_2.p("startOverlayWatching error : ", th.message, "PermissionBottomSheet")
                }
            }
        }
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

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * activity result API requires.
     */
    val permissionLauncher = registerForActivityResult(g.d_2()) {
        if (hasStoragePermission()) {

            AppUtils.runPermissionJob.invoke(PrefsHelper.getPrefs(this))

        }
    }

      var sdkState = ""
}
