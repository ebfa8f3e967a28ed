/*
 * The remote config SDK as its readers see it: the registry of modules and its manager.
 */
package app.remoteconfig

object RemoteConfigSdk {
    val registry: RemoteConfigRegistry get() = RemoteConfigRegistry

    val manager: RemoteConfigManager get() = RemoteConfigRegistry.instance
}
