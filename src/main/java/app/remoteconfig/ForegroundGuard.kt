/*
 * Whether the app is in the foreground, so a session-start fetch may run.
 */
package app.remoteconfig

interface ForegroundGuard {
    fun isForeground(): Boolean
}
