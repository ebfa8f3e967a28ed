/*
 * Turns a target object and an integer id into one deferred action. invoke switches on the id,
 * casts the target to the type that branch expects, and then runs or builds something from it:
 * id 5 asks for all-files access for the file manager, id 27 builds a view model's Koin parameters
 * from its SavedStateHandle. (The R8-merged first-commit class also carried ad-SDK, RevenueCat,
 * Room, Compose, serialization, Play Core, native-office and paywall kinds that nothing builds;
 * that class stands whole in app.tasks.merged, pending.)
 */
package app.tasks

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.SavedStateHandle
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity

/**
 * Implements Function0 so an instance can be passed anywhere a no-argument lambda is expected,
 * with the id fixed at construction.
 */
class ActionDispatch(private val target: Any?, private val id: Int) : Function0<Any?> {

	override fun invoke(): Any? {
		return when (id) {
			5 -> {
				val activity = target as FileMangerActivity
				val requestCode = activity.storagePermissionRequestCode
				// Does nothing when all-files access is already granted.
				if (!Environment.isExternalStorageManager()) {
					try {
						activity.startOverlayWatching()
						val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
						intent.addCategory("android.intent.category.DEFAULT")
						// The first attempt opens the settings screen for this package only.
						intent.data = Uri.parse(String.format("package:%s", activity.applicationContext.packageName))
						activity.startActivityForResult(intent, requestCode)
					} catch (e: Exception) {
						// Fall back to the general all-files access settings screen
						val intent = Intent()
						intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
						// The fallback uses the same request code, so the result arrives through
						// the same path either way.
						activity.startActivityForResult(intent, requestCode)
					}
				}
				Unit
			}
			27 -> {
				val handle = target as SavedStateHandle
				org.koin.core.parameter.parametersOf(handle)
			}
			else -> throw IllegalArgumentException("ActionDispatch id $id")
		}
	}
}
