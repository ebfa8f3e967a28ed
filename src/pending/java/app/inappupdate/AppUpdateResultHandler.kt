/*
 * Reacts to a fetched update state in three ways: it acts on one install status through the view,
 * starts the update flow for an available update, or reports that no update applies. The mode
 * string chooses the flow type. A flag on UpdateInfo keeps the same object from launching the flow
 * twice. The result, skip and failure callbacks are all optional.
 */
package app.inappupdate

import android.content.IntentSender
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.ads.DeferredTask
import app.host.FragmentHost
import app.updates.UpdateInfo
import app.updates.UpdateOptions
import com.bumptech.glide.f_2

class AppUpdateResultHandler(
    val updateType: Int,
    val view: View?,
    val updateMode: String,
    val onResult: Function1<UpdateInfo, Unit>?,
    val onSkip: Function0<Unit>?,
    val launcher: ActivityResultLauncher<IntentSenderRequest>?,
    val onFailure: Function0<Unit>?
) : Function1<UpdateInfo, Unit> {
    override fun invoke(updateInfo: UpdateInfo) {
        // With installStatus 11 and updateType 2 the method returns even when view is null, so no
        // callback runs; any other updateType falls through to the availability check.
        if (updateInfo.installStatus == 11) {
            if (updateType == 2) {
                view?.let {
                    try {
                        // Any exception from this call is swallowed.
                        f_2.K(it, it.context, DeferredTask(it, 11))
                    } catch (e: Exception) {
                    }
                }
                return
            }
        }
        if (updateInfo.updateAvailability == 2) {
            // "normal" maps to no update flow at all
            val appUpdateType = when (updateMode) {
                "force", "immediate" -> 1
                "flexible" -> 0
                "normal" -> null
                else -> 0
            }
            // With "normal" nothing is launched, but onResult still runs below.
            if (appUpdateType != null) {
                try {
                    if (FragmentHost.manager != null) {
                        val options = UpdateOptions(appUpdateType, true)
                        if (launcher != null) {
                            // The flow starts only if a host manager, a launcher and an intent for
                            // these options all exist and the flow has not already started on this
                            // UpdateInfo.
                            if (updateInfo.pendingIntentFor(options) != null && !updateInfo.flowStarted) {
                                // This is set before launching, so a repeat call with the same
                                // object cannot launch again.
                                updateInfo.flowStarted = true
                                val intentSenderRequest = IntentSenderRequest.Builder(updateInfo.pendingIntentFor(options).intentSender).build()
                                launcher.launch(intentSenderRequest)
                            }
                        }
                    }
                } catch (e: IntentSender.SendIntentException) {
                    // Only SendIntentException is caught; after onFailure, onResult below still
                    // runs.
                    e.printStackTrace()
                    onFailure?.invoke()
                }
            }
            onResult?.invoke(updateInfo)
        } else {
            // Any availability other than 2 ends here with onSkip only.
            onSkip?.invoke()
        }
    }
}
