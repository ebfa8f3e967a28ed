/*
 * Reacts to AppOps mode changes: when the overlay op (SYSTEM_ALERT_WINDOW) changes for the target
 * activity's own package, it stops the watcher held in that activity's overlayWatcher field,
 * clears the field and launches a screen. The integer tag decides both how target is cast and
 * which screen opens: 0 opens MainActivity from a BasePermissionActivity, 1 restarts
 * FileMangerActivity, and any other value reopens PDFViewerActivity with its current path. Each
 * activity type must expose overlayWatcher for its branch to work.
 */
package app.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.util.Log
import app.ads.listing.BasePermissionActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

/**
 * We have an interface [AppOpsManager.OnOpChangedListener] to listen to changes reported by AppOps.
 * We will use this interface to bring our app to upfront, once the user allowed us to draw over other apps.
 */
class PermissionOpListener(val target: Activity, private val tag: Int) :
	android.app.AppOpsManager.OnOpChangedListener {

	override fun onOpChanged(op: String?, packageName: String?) {
		// Dispatch is by tag, not by the runtime type of target, and every branch casts without
		// checking, so a tag that does not match the activity throws ClassCastException.
		@Suppress("DEPRECATION") when (tag) {
			0 -> {
				val activity = target as BasePermissionActivity
					Log.e("PermissionBottomSheet", "onOpChanged called : " + op + " , " + packageName)
					// AppOps can report changes for other packages or ops, so both must match; a
					// change to any other op name falls through and does nothing.
					if (packageName == activity.packageName && android.app.AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW == op) {
						activity.apply {
							val manager = getSystemService(Context.APP_OPS_SERVICE) as android.app.AppOpsManager?
							overlayWatcher?.let { manager?.stopWatchingMode(it) }
							// Nulling the field after stopping means a later callback through this
							// branch skips stopWatchingMode.
							overlayWatcher = null
							startActivity(Intent(activity, MainActivity::class.java))
						}
					}
			}

			1->{
				val activity = target as FileMangerActivity
				Log.e("PermissionBottomSheet", "onOpChanged called : " + op + " , " + packageName)
				if (packageName == activity.packageName && android.app.AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW == op){
					activity.apply {
						val manager = getSystemService(Context.APP_OPS_SERVICE) as android.app.AppOpsManager?
						overlayWatcher?.let { manager?.stopWatchingMode(it) }
						overlayWatcher = null
						// Relaunches the same activity class with no extras.
						startActivity(Intent(activity, FileMangerActivity::class.java))
					}
				}
			}

			else -> {
				val activity = target as PDFViewerActivity
				Log.e("PermissionBottomSheet", "onOpChanged called : " + op + " , " + packageName)
				if (packageName == activity.packageName && android.app.AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW == op){
					activity.apply {
						val manager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
						overlayWatcher?.let { manager?.stopWatchingMode(it) }
						overlayWatcher = null
						// Reopens the viewer with the activity's own path and
						// customExtensionAdded; TempURI is the literal text "null", not a null
						// value.
						startActivity(Intent(activity, PDFViewerActivity::class.java)
							.putExtra("Path", path)
							.putExtra("TempURI", "null")
							.putExtra("FileOpenFrom", "2")
							.putExtra("CustomExtensionAdded", customExtensionAdded))
					}
				}
			}
		}

	}
}
