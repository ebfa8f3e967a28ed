/*
 * Runs one main-screen action when invoked with no arguments, the action being fixed by the id
 * passed at construction. Each branch works on state held by the shared MainActivity: the
 * "isRecreated" and "isOutside" preferences, storage permission, the swipe-refresh spinner, the
 * documentPicker launcher and the banner views. Id 0 refreshes files or asks for storage access,
 * id 1 opens the system document picker, id 2 shows the banner area, and every other id hides it.
 */
package app.main.tasks

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.webkit.MimeTypeMap

import app.ads.AdStateStore
import app.logging.LoggerHolder
import app.ui.AppPrefs as PrefsHelper
import app.util.AppUtils

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class ActionListener(val activity: MainActivity, val id: Int) : () -> Unit {

    override fun invoke() {
        when (id) {
            0 -> {

                PrefsHelper.getInstance(activity).putBoolean("isRecreated", false)
                // When accessMode is neither "1" nor "2", files are loaded and the spinner is
                // stopped only if permission is already held; otherwise permission is requested
                // and the spinner is left as it is.
                if (!(activity.accessMode == "2" || activity.accessMode == "1")) {
                    if (!activity.hasStoragePermission()) {
                        activity.requestStoragePermission()
                    } else {
                        activity.loadStorageFiles()
                        activity.binding.swipeRefresh.isRefreshing = false
                    }
                } else {
                    // In modes "1" and "2" the spinner stops first. Android 11 (API 30) and later
                    // request permission in the app if it is missing, and earlier versions open
                    // this app's details page in Settings with request code 101.
                    activity.binding.swipeRefresh.isRefreshing = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!activity.hasStoragePermission()) {
                            activity.requestStoragePermission()
                        }
                    } else {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivityForResult(intent, 101)
                    }
                }
            }

            1 -> {
                PrefsHelper.getInstance(activity).putBoolean("isOutside", true)
                AdStateStore.setAdVisible(activity, false)
                activity.documentPicker.apply {
                    val mimeTypeMap = MimeTypeMap.getSingleton()
                    val mimeTypes = AppUtils.supportedExtensions.map { extension -> mimeTypeMap.getMimeTypeFromExtension(extension) }
                    try {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.setType("application/*")
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                        // These flags ask for read access to the chosen document, in a form that
                        // can be made persistent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                        activity.documentPicker.launch((intent))
                    } catch (e: Exception) {
                        // A failure to build or launch the picker is only logged.
                        LoggerHolder.logger.log()
                    }
                }
            }

            2 -> {
              // The banner views are made visible only while hasBanner is false.
              if(!activity.hasBanner){
                  activity.binding.bannerLayout.visibility = View.VISIBLE
                  activity.binding.bannerSpace.visibility = View.VISIBLE
              }
            }

            else -> {
                activity.binding.bannerLayout.visibility = View.GONE
                activity.binding.bannerSpace.visibility = View.GONE
            }
        }
    }
}
