/*
 * Runs one of many deferred actions chosen by the kind given at construction, casting target to
 * the type that kind needs. Kind 0 completes FullyDrawnExecutor's frame-scheduled path. Kind 2
 * recreates an activity, preferring a reflected relaunch below API 28. Kind 21 persists a
 * PreferenceQueue through save. Other kinds report list counts, enqueue queued work, time out a
 * bind request, retry an ad load, or forward to static helpers.
 */
package app.ui4

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import app.ads.AppOpenAdHolder
import app.compat.LifecycleCheckCallbacks
import app.compat.ReflectHolder
import app.executors.SequentialExecutor
import app.filelist.AllFilesAdapter
import app.filelist.AllFilesAdapter2
import app.installations.InstallationIdManager
import app.messaging.IntentBindRequest
import app.prefs.PreferenceQueue
import app.tasks.QueuedTask
import app.util.AppUtils
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.C1
import com.inmobi.media.E1
import com.inmobi.media.F
import com.inmobi.media.I
import com.inmobi.media.I2
import com.inmobi.media.P4
import com.inmobi.media.Q3
import com.ironsource.zw
import java.util.ArrayDeque

/**
 * No branch exists for kind 1, so it goes to the final branch like any value above 28; a target of
 * the wrong type fails with ClassCastException only when run() is called.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    // Writes every queued entry, each followed by the separator, back under the queue's key.
    private fun save() {
        val queue = target as PreferenceQueue
        // Locking the deque keeps other code that locks the same object from changing it
        // mid-iteration. Items a and b with separator ; store "a;b;", and an empty queue stores an
        // empty string. commit writes synchronously on this thread, and its boolean result is
        // ignored.
        synchronized(queue.items as ArrayDeque<*>) {
            val editor = (queue.preferences as SharedPreferences).edit()
            val key = queue.queueName as String
            val builder = StringBuilder()
            for (s in queue.items as ArrayDeque<String>) {
                builder.append(s)
                builder.append(queue.separator as String)
            }
            editor.putString(key, builder.toString()).commit()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val executor = target as FullyDrawnExecutor
                // Unlike onDraw, this path never consults the fully drawn reporter. pending is
                // cleared only after the task returns, so a task that throws stays pending.
                val task = executor.pending
                if (task != null) {
                    task.run()
                    executor.pending = null
                }
            }
            2 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    // Below API 28 the activity is relaunched through its ActivityThread when the reflected members exist.
                    val recreated = kotlin.run {
                        if (sdk >= 28) {
                            activity.recreate()
                            return@run true
                        }
                        // The reflected relaunch is used only on API 26 and 27; other versions
                        // below 28 still need one of the performStop methods, or the block returns
                        // false. On API 27 with no relaunch method, false sends control to the
                        // plain recreate below.
                        val useRelaunch = sdk == 26 || sdk == 27
                        val relaunchMethod = ReflectHolder.requestRelaunchMethod
                        if (useRelaunch && relaunchMethod == null || ReflectHolder.performStop2Method == null && ReflectHolder.performStop3Method == null) {
                            return@run false
                        }
                        try {
                            // A null token or activity thread also ends the reflected path. Any
                            // Throwable from reflection or the relaunch returns false, so the
                            // plain recreate runs instead.
                            val token = ReflectHolder.tokenField.get(activity) ?: return@run false
                            val activityThread = ReflectHolder.mainThreadField.get(activity) ?: return@run false
                            val application = activity.application
                            val callbacks = LifecycleCheckCallbacks(activity)
                            // The callbacks are registered before the relaunch, and the task built
                            // in finally is posted to the main handler whether or not the relaunch
                            // call throws.
                            application.registerActivityLifecycleCallbacks(callbacks)
                            val handler = ReflectHolder.mainHandler
                            handler.post(androidx.appcompat.widget.j_2(callbacks, token, 1))
                            try {
                                if (useRelaunch) {
                                    // Only the token varies; the remaining positional arguments
                                    // are fixed nulls, 0 and false in the order the reflected
                                    // method takes.
                                    relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                } else {
                                    activity.recreate()
                                }
                            } finally {
                                handler.post(androidx.appcompat.widget.j_2(application, callbacks, 2))
                            }
                            true
                        } catch (e: Throwable) {
                            false
                        }
                    }
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }
            3 -> AppLovinFullscreenActivity.b(target as AppLovinFullscreenActivity)
            4 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            5 -> MaxFullscreenAdImpl.i(target as MaxFullscreenAdImpl)
            6 -> MaxFullscreenAdImpl.b_2.c(target as MaxFullscreenAdImpl.b_2)
            7 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            8 -> com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
            9 -> com.applovin.impl.sdk.k_2.a(target as com.applovin.impl.sdk.k_2)
            10 -> com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            11 -> MaxNativeAdView.c(target as MaxNativeAdView)
            12 -> MaxAdPlacer.b(target as MaxAdPlacer)
            // Reports the adapter's visible item count to the global listener; nothing happens
            // while the listener is unset.
            13 -> { val adapter = target as AllFilesAdapter; AppUtils.textSettingS?.invoke(adapter.getVisibleItemCount()) }
            14 -> {
                // Kinds 14 to 18 share this body: with a listener set, the adapter and listener go
                // to a static helper; otherwise nothing runs.
                val adapter = target as AllFilesAdapter2
                val listener = AppUtils.textSettingS
                if (listener != null) {
                    com.applovin.impl.sdk.y.q(adapter, listener)
                }
            }
            15 -> {
                val adapter = target as AllFilesAdapter2
                val listener = AppUtils.textSettingS
                if (listener != null) {
                    com.applovin.impl.sdk.y.q(adapter, listener)
                }
            }
            16 -> {
                val adapter = target as AllFilesAdapter2
                val listener = AppUtils.textSettingS
                if (listener != null) {
                    com.applovin.impl.sdk.y.q(adapter, listener)
                }
            }
            17 -> {
                val adapter = target as AllFilesAdapter2
                val listener = AppUtils.textSettingS
                if (listener != null) {
                    com.applovin.impl.sdk.y.q(adapter, listener)
                }
            }
            18 -> {
                val adapter = target as AllFilesAdapter2
                val listener = AppUtils.textSettingS
                if (listener != null) {
                    com.applovin.impl.sdk.y.q(adapter, listener)
                }
            }
            19 -> {
                val job = target as QueuedTask
                // The job is wrapped and placed on its own SequentialExecutor rather than run on
                // this thread.
                val task = zw(job, 8)
                (job.executor as SequentialExecutor).enqueue(task)
            }
            20 -> (target as InstallationIdManager).refresh(false)
            21 -> save()
            22 -> {
                val request = target as IntentBindRequest
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.action + " finishing.")
                // trySetResult leaves an already completed task unchanged, so this timeout
                // completes the result, with null, only when the service has not finished first.
                request.resultSource.trySetResult(null)
            }
            23 -> {
                val holder = target as AppOpenAdHolder
                // Retries with the context, ad unit, placement, listener, callback and extras held
                // in the holder's pending fields.
                holder.retryLoad(holder.pendingContext, holder.pendingAdUnitId, holder.pendingPlacement, holder.pendingListener, holder.pendingCallback, holder.pendingExtras)
            }
            24 -> InMobiAudio.a(target as InMobiAudio)
            25 -> C1.a(target as C1)
            26 -> E1.a(target as E1)
            27 -> F.a(target as I)
            28 -> I2.a(target as List<*>)
            else -> P4.a(target as Q3)
        }
    }
}
