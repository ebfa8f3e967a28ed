/*
 * SelveLin's collaborators: the update options it reads the pending intent for, and the logger and
 * listener registry it is built with (it keeps them, nothing here calls them).
 */
package app.selvelin

typealias OfficeChromePart = com.google.android.play.core.appupdate.AppUpdateOptions

class UpdateLogger(val tag: String = "AppUpdateManager")

class UpdateListenerRegistry {
    val listeners: MutableList<com.google.android.play.core.install.InstallStateUpdatedListener> = ArrayList()
}
