/*
 * Maps an integer id to one piece of deferred work on a target object, so that one class can act
 * as a lazy initializer or a plain callback. Ids 0 to 3 build an AdAnalyticsTracker from the
 * target's config manager name. Ids 4 and 5 wrap or return the target, 6 and 8 open all-files
 * access settings, 7 builds the Room DAO, and 9 and 10 change screens. Any other id applies a
 * downloaded in-app update. The target's type must match the id, because each branch casts it with
 * as and a mismatch throws ClassCastException.
 */
package app.ads

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.room.Room
import app.db.Migrations
import app.callbacks.ToolsFragment
import app.annotation.update.AppUpdateRequester as InAppUpdate
import app.ads.listing.AppState
import app.ads.listing.BasePermissionActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.ITPDatabase
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity

/**
 * Runs one of several deferred tasks, selected by [taskId], against [target].
 */
class DeferredTask(private val target: Any, private val taskId: Int) : () -> Any {
    override fun invoke(): Any {
        // The result type is Any, so branches run only for their side effects end in Unit to give
        // the when a value.
        return when (taskId) {
            0 -> AdAnalyticsTracker((target as BannerAdLoader).mAdConfigManager.name)
            1 -> AdAnalyticsTracker((target as AppOpenAdObject).adConfigManager.name)
            2 -> AdAnalyticsTracker((target as NativeAdObject).mAdConfigManager.name)
            3 -> AdAnalyticsTracker((target as OpenAdObject).adConfigManager.name)
            // asList returns a List backed by the array, so later writes to the array show through
            // it.
            4 -> (target as Array<*>).asList()
            5 -> target
            6 -> {
                val activity = target as BasePermissionActivity
                Log.e("PermissionPopupLLLL", "BaseActivity")
                // The settings screen opens only when all-files access is not yet granted.
                // Otherwise this branch only logs.
                if (!Environment.isExternalStorageManager()) {
                    try {
                        val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                        intent.addCategory("android.intent.category.DEFAULT")
                        // The per-app screen is targeted with a package: URI that holds this app's
                        // package name.
                        intent.data = Uri.parse(
                            String.format("package:%s", activity.applicationContext.packageName)
                        )
                        // The result returns to the activity under manageStorageRequestCode.
                        // onStoragePermissionRequested runs only if this launch did not throw.
                        activity.startActivityForResult(intent, activity.manageStorageRequestCode)
                        activity.onStoragePermissionRequested()
                    } catch (e: Exception) {
                        // Fall back to the general all-files access settings screen
                        val intent = Intent()
                        intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                        // The fallback reuses the same request code but does not call
                        // onStoragePermissionRequested.
                        activity.startActivityForResult(intent, activity.manageStorageRequestCode)
                    }
                }
                Unit
            }
            7 -> {
                val application = target as MyApplication
                // Each invoke builds a new database and returns only its DAO.
                Room.databaseBuilder(
                    application.applicationContext,
                    ITPDatabase::class.java,
                    application.databaseName
                )
                    .addMigrations(Migrations.firstMigration, Migrations.secondMigration)
                    // Some screens read the lists on the main thread.
                    .allowMainThreadQueries()
                    .build()
                    .dao()
            }
            8 -> {
                val activity = target as FileMangerActivity
                if (!Environment.isExternalStorageManager()) {
                    try {
                        // Here the preparation runs before either launch. In task 6, the hook runs
                        // only after the first launch succeeds.
                        activity.prepareStoragePermissionRequest()
                        val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse(
                            String.format("package:%s", activity.applicationContext.packageName)
                        )
                        activity.startActivityForResult(intent, activity.manageStorageRequestCode)
                    } catch (e: Exception) {
                        // Fall back to the general all-files access settings screen
                        val intent = Intent()
                        intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                        activity.startActivityForResult(intent, activity.manageStorageRequestCode)
                    }
                }
                Unit
            }
            9 -> {
                val activity = target as ImageViewerActivity
                // The flag is set before onBackPressed, so code reached through the back
                // navigation can already read it.
                AppState.isBackFromImageViewer = true
                activity.onBackPressed()
                Unit
            }
            10 -> {
                val fragment = target as ToolsFragment
                (fragment.binding!!.containerFrame as FrameLayout?)?.visibility = View.GONE
                fragment.binding!!.placeholderView?.visibility = View.GONE
                Unit
            }
            else -> {
                val context = (target as View).context
                // The update manager is created once from the view's context and cached on
                // InAppUpdate for later calls.
                if (InAppUpdate.appUpdateManager == null) {
                    InAppUpdate.appUpdateManager = AppUpdateManagerFactory.create(context)
                }
                val appUpdateManager = InAppUpdate.appUpdateManager!!
                // completeUpdate installs an update already downloaded through the in-app update
                // flow, which restarts the app.
                appUpdateManager.completeUpdate()
                Unit
            }
        }
    }

}
