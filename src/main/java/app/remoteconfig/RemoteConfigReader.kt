/*
 * Reads remote config values: the string in force for a key (the default until a fetch activates a
 * value).
 */
package app.remoteconfig

class RemoteConfigReader(private val sdk: RemoteConfigSdk) {
    fun getString(key: String): String = sdk.manager.remoteConfig.backend.getString(key)
}
