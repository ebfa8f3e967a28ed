/*
 * Listens to a flexible in-app update: once the update is downloaded it offers a restart on a
 * Snackbar over rootView, whose action completes the update.
 */
package app.annotation.update

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class UpdateListener(private val rootView: CoordinatorLayout) : InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() != InstallStatus.DOWNLOADED) return
        Snackbar.make(rootView, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
            .setAction("RESTART") { AppUpdateRequester.appUpdateManager?.completeUpdate() }
            .show()
    }
}
