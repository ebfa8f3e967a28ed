/*
 * Keeps one process-wide manager and records each module's registration. Incoming key names are
 * checked against already registered names under the manager's lock, then appended. If the manager
 * is already initialized, the defaults of every registered key are pushed to the backend again.
 * Each accepted request then gets a fetcher stored under its id.
 */
package app.remoteconfig

import app.remoteconfig.registry.RemoteConfigSpec
import logging.LoggerRegistry

object RemoteConfigRegistry {

    val instance = RemoteConfigManager()

    init {
        lazy(RemoteConfigFunction(0))
    }

    val registrations = LinkedHashMap<String, RemoteConfigFetcher>()

    fun register(request: RemoteConfigSpec) {
        val sdkLabel = "RemoteConfigSdk"
        val logger = LoggerRegistry.instance
        logger.setTag(sdkLabel)
        logger.info(
            "RemoteConfigSdk.register() called — id='${request.id}', " +
                "namespace='${request.namespace}', ${request.keys.size} key(s)"
        )

        val manager = instance
        val keys = request.keys
        logger.setTag(sdkLabel)
        logger.info("registerKeys() — ${keys.size} key(s): ${keys.map { it.name }}")

        // The duplicate test and the append share one lock, so they are atomic with respect to any
        // other code holding manager.lock.
        synchronized(manager.lock) {
            val registered = manager.registeredKeys.map { it.name }.toSet()
            // A key may only be owned by one module
            val duplicate = keys.map { it.name }.firstOrNull { it in registered }
            if (duplicate != null) {
                logger.setTag(sdkLabel)
                logger.error(
                    null,
                    "registerKeys() rejected — key '$duplicate' is already registered by another module"
                )
            }
            // A clash throws IllegalArgumentException, so nothing is added and no fetcher is
            // stored; repeats inside one request are not caught, since only already registered
            // names are compared.
            require(duplicate == null) { "Key '$duplicate' is already registered by another module" }
            manager.registeredKeys.addAll(keys)
        }

        // Keys registered after initialization would otherwise miss their defaults; the map covers
        // all registered keys, not just the new ones.
        if (manager.initialized.get()) {
            logger.setTag(sdkLabel)
            logger.info("re-applying merged defaults after late registration (post-initialize)")
            val remoteConfig = manager.remoteConfig
            val defaults = synchronized(manager.lock) {
                manager.registeredKeys.associate { it.name to it.default }
            }
            logger.setTag(sdkLabel)
            logger.info("Firebase: setDefaultsAsync(${defaults.size} key(s))")
            remoteConfig.backend.setDefaults(defaults)
        }

        // A repeated id replaces the earlier fetcher, while the earlier request's keys stay
        // registered.
        registrations[request.id] = RemoteConfigFetcher(request)
    }
}
