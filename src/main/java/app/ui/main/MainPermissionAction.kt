/*
 * Runs no-argument actions for the main screen, with the action chosen by a code fixed at
 * construction. The actions are: open the system document picker for supported types, show or hide
 * the banner, launch the purchase screen, rerun the tab callback, and run the storage-permission
 * flows. The permission cases branch on Android version and on MainActivity's storageMode. Before
 * leaving for a system settings screen, they call AppOpenManager.requestPermissionFlow. Every case
 * returns Unit.
 */
package app.ui.main

import app.ads.listing.supportedExtensions
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import app.lifecycle.AppOpenManager
import logging.LoggerRegistry
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.utility.TinyDB
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

class MainPermissionAction(val activity: MainActivity, val action: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (action) {
            0 -> {
                // Sets the isOutside flag through TinyDB and calls isAppOpenAdShow with false
                // before the picker opens.
                TinyDB.getInstance(activity).putBoolean("isOutside", true)
                isAppOpenAdShow(activity, false)
                val mimeTypes = ArrayList<String?>()
                // Each supported extension is mapped to a MIME type. An unknown extension gives a
                // null entry, and that entry still goes into the array.
                val extensions: ArrayList<String> = supportedExtensions
                for (extension in extensions) {
                    mimeTypes.add(
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    )
                }
                try {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "application/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                    // A failure to launch, such as no app handling ACTION_OPEN_DOCUMENT, is logged
                    // rather than crashing the screen.
                    activity.activityLauncher.launch(intent, null)
                } catch (exception: java.lang.Exception) {
                    LoggerRegistry.logException(exception)
                }
                return Unit
            }
            1 -> {
                // The banner is shown again only when no native ad is being shown.
                if (!activity.nativeAdShown) {
                    activity.binding.bannerLayout.visibility = View.VISIBLE
                    activity.binding.bannerDivider.visibility = View.VISIBLE
                }
                return Unit
            }
            2 -> {
                activity.binding.bannerLayout.visibility = View.GONE
                activity.binding.bannerDivider.visibility = View.GONE
                return Unit
            }
            3 -> {
                activity.settingsLauncher.launch(Intent(activity, PurchasingActivity3::class.java), null)
                return Unit
            }
            4 -> {
                activity.invokeTabCallback()
                return Unit
            }
            5 -> {
                TinyDB.getInstance(activity).putBoolean("isRecreated", false)
                // Storage modes "1" and "2" take the else path. Any other mode loads files
                // directly once permission is held, and requests permission otherwise.
                if (activity.storageMode != "2" && activity.storageMode != "1") {
                    if (!activity.hasStoragePermission()) {
                        activity.checkAndRequestPermissions()
                    } else { // If permissions are granted, load files
                        activity.loadAllFiles()
                        // The refresh spinner is cleared right after loadAllFiles returns.
                        activity.binding.swipeRefresh.isRefreshing = false
                    }
                } else {
                    activity.binding.swipeRefresh.isRefreshing = false
                    // On Android 11 and later, permission is requested in the app when it is
                    // missing. On older versions, the user is sent to this app's details page in
                    // system settings with request code 101.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!activity.hasStoragePermission()) {
                            activity.checkAndRequestPermissions()
                        }
                    } else {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.packageName, null)
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        AppOpenManager.requestPermissionFlow()
                        activity.startActivityForResult(intent, 101)
                    }
                }
                return Unit
            }
            else -> {
                val permissionRequestCode = activity.permissionRequestCode
                Log.e("PermissionPopupLLLL", "BaseActivity")
                // Nothing happens when all-files access is already granted.
                if (!Environment.isExternalStorageManager()) {
                    AppOpenManager.requestPermissionFlow()
                    try {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                        )
                        // The first attempt opens this package's own all-files access page. If
                        // starting it throws, the general all-files access list opens with the
                        // same request code.
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse(
                            String.format(
                                "package:%s",
                                activity.getApplicationContext().packageName
                            )
                        )
                        activity.startActivityForResult(intent, permissionRequestCode)
                        // Overlay watching starts only when the per-app page launched without
                        // throwing.
                        activity.startOverlayWatching()
                    } catch (exception: java.lang.Exception) {
                        val intent = Intent()
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        activity.startActivityForResult(intent, permissionRequestCode)
                    }
                }
                return Unit
            }
        }
    }
}
