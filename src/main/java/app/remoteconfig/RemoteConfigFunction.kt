/*
 * Remote config set-up steps run lazily by id; id 0 applies the registered keys' defaults to the
 * backend and marks the manager initialized.
 */
package app.remoteconfig

class RemoteConfigFunction(private val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        val manager = RemoteConfigRegistry.instance
        val defaults = synchronized(manager.lock) { manager.registeredKeys.associate { it.name to it.default } }
        manager.remoteConfig.backend.setDefaults(defaults)
        manager.initialized.set(true)
        return Unit
    }
}
