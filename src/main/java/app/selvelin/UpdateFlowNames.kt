/*
 * SelveLin's collaborators: the logger and listener registry it is built with (it keeps them,
 * nothing here calls them).
 */
package app.selvelin

class UpdateLogger(val tag: String = "AppUpdateManager")

class UpdateListenerRegistry {
    val listeners: MutableList<com.google.android.play.core.install.InstallStateUpdatedListener> = ArrayList()
}
