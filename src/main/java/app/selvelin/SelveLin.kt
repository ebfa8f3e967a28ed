/*
 * Starts, at most once per state object, the pending intent that the state holds for a given part,
 * passing its intent sender to a launcher supplied on each call.
 */
package app.selvelin

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateOptions

/**
 * Holds the update collaborators and starts the intent-sender flow through an
 * activity-result launcher.
 */
internal class SelveLin(
    internal val launcher: UpdateLogger,
    internal val handler: UpdateListenerRegistry,
    internal val context: Context,
) {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fires the intent sender of [state] via [launcher]. Does nothing when an input is
     * null, when no intent is available for [part], or when the flow was already started
     * for [state] — a second launch would bring up the flow twice.
     */
    internal fun launchIntent(
        state: MathUtils?,
        launcher: ActivityResultLauncher<IntentSenderRequest>?,
        part: AppUpdateOptions?,
    ) {
        if (state == null || launcher == null || state.pendingIntentFor(part) == null) return
        // This check comes after the null checks, so a call that finds no intent leaves
        // flowStarted unchanged and a later call can still launch.
        if (state.flowStarted) return
        // Set before the launch call, so a second call made while the first is still running
        // returns at the check above.
        state.flowStarted = true
        val intentSender = state.pendingIntentFor(part).intentSender
        // Here launcher is the parameter, which shadows the constructor property of the same
        // name.
        launcher.launch(
            IntentSenderRequest.Builder(intentSender).build(),
            null,
        )
    }

}
