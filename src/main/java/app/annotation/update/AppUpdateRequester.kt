/*
 * Keeps one Play AppUpdateManager in appUpdateManager, built lazily by getManager and reused by
 * both entry points. requestUpdate asks the manager for the update info and hands a successful
 * result to a kind-0 AnnotationTask. registerListener registers an UpdateListener for the given
 * root view with the manager until the activity is destroyed.
 */
package app.annotation.update

import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.listing.BasePermissionActivity
import app.dispatch2.Message
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Checks for app updates and starts the update flow.
 */
object AppUpdateRequester {

    var appUpdateManager: AppUpdateManager? = null

    /**
     * request update.
     */
    fun requestUpdate(
        activity: BasePermissionActivity, requestCode: Int, productId: String, activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>, onSuccess: ((Any) -> Unit)? = null
    ) {
        val manager = getManager(activity)
        // Stored before the request is posted, because the kind-0 AnnotationTask starts the flow
        // only when this field is non-null.
        appUpdateManager = manager
        // The manager asks the Play update service for this package's update info; without a
        // connection to the service the task fails with the service's error.
        val task: Task<AppUpdateInfo>? = manager.appUpdateInfo
        // Success runs the kind-0 AnnotationTask wrapped in a Message, while cancel and failure
        // are only logged.
        task?.addOnSuccessListener(Message(AnnotationTask(requestCode, productId, onSuccess, activityResultLauncher), 20))
            ?.addOnCanceledListener { Log.w("PlayCore", "requestUpdateInfo cancelled") }
            ?.addOnFailureListener { Log.w("PlayCore", "requestUpdateInfo failed", it) }
    }

    /**
     * create update manager.
     */
    fun getManager(context: Context): AppUpdateManager {
        if (appUpdateManager == null) {
            // Built from the application context when there is one, so the manager does not keep
            // an Activity alive.
            appUpdateManager = AppUpdateManagerFactory.create(context.applicationContext ?: context)
        }
        return appUpdateManager!!
    }

    fun registerListener(activity: BasePermissionActivity, rootView: CoordinatorLayout) {
        val manager = getManager(activity)
        appUpdateManager = manager
        val listener = UpdateListener(rootView)
        manager.registerListener(listener)
        // The listener holds the activity's root view, so it leaves the shared manager when the
        // activity is destroyed.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                manager.unregisterListener(listener)
            }
        })
    }
}
