/*
 * Keeps one pf.d_2 manager in appUpdateManager, built lazily by getManager from a process-wide
 * pf.b_2 holder and reused by both entry points. requestUpdate posts an update-info request
 * through the manager's service client, or fails at once with error -9 when there is no client,
 * and hands a successful result to a kind-0 AnnotationTask. registerListener adds an
 * UpdateListener for the given root view to the manager's registry while holding the manager's and
 * the registry's locks.
 */
package app.annotation.update

import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ads.listing.BasePermissionActivity
import app.dispatch2.Message
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import app.flow.q0_2
import app.selvelin.e_2
import app.selvelin.i_2

/**
 * Checks for app updates and starts the update flow.
 */
object AppUpdateRequester {

    var appUpdateManager: pf.d_2? = null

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
        val service = manager.a
        val packageName = manager.c.packageName
        val client = service.a
        // Without a connection to the update service the request fails with error -9.
        val task: Task<pf.a_2>? = if (client == null) {
            val logger = i_2.e
            val args = arrayOf<Any>(-9)
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", cb.o_2.d(logger.a, "onError(%d)", *args))
            }
            Tasks.forException(rf.a_2(-9))
        } else {
            i_2.e.c("requestUpdateInfo(%s)", packageName)
            // source.task finishes only when the posted work sets a result or an exception on
            // source.
            val source = TaskCompletionSource<pf.a_2>()
            val request = e_2(service, source, packageName, source)
            client.a().post(e_2(client, source, source, request, 2))
            source.task
        }
        // Both branches produce a task, so the listeners are always attached; success runs the
        // kind-0 AnnotationTask wrapped in a Message, while cancel and failure each get their own
        // a_2 listener.
        task?.addOnSuccessListener(Message(AnnotationTask(requestCode, productId, onSuccess, activityResultLauncher), 20))
            ?.addOnCanceledListener(com.google.gson.internal.a_2(16))
            ?.addOnFailureListener(com.google.gson.internal.a_2(17))
    }

    /**
     * create update manager.
     */
    fun getManager(context: Context): pf.d_2 {
        if (appUpdateManager == null) {
            // The holder is created at most once, under the pf.b_2 class lock, from the
            // application context when there is one, so every later manager comes from the same
            // holder.
            val holder = synchronized(pf.b_2::class.java) {
                if (pf.b_2.a == null) {
                    pf.b_2.a = op.a_2(q0_2(context.applicationContext ?: context, 3))
                }
                pf.b_2.a
            }
            appUpdateManager = (holder.b as qf.c_2).zza() as pf.d_2
        }
        return appUpdateManager!!
    }

    fun registerListener(activity: BasePermissionActivity, rootView: CoordinatorLayout) {
        val manager = getManager(activity)
        appUpdateManager = manager
        val listener = UpdateListener(rootView)
        // The manager lock is taken before the registry lock, and registry.a() runs only after the
        // listener was added.
        synchronized(manager) {
            val registry = manager.b
            synchronized(registry) {
                registry.a.c("registerListener")
                registry.d.add(listener)
                registry.a()
            }
        }
    }
}
