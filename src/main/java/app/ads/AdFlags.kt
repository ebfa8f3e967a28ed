package app.ads

/** Ad start-up flags (app.remoteconfig.ServiceFactory kind 5 sets it before loading the ads' remote config). */
object AdFlags {
    @JvmField
    @Volatile
    var remoteConfigLoadStarted: Boolean = false
}
