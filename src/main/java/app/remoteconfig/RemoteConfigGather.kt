/*
 * The Firebase Remote Config backend of the remote config manager: sets the registered keys'
 * defaults, fetches and activates, and reads every registered key into a snapshot.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class RemoteConfigGather(private val minimumFetchIntervalHours: Int) {

    /** The Firebase instance, with defaults set from the registered keys. */
    class Backend {
        private val remoteConfig = FirebaseRemoteConfig.getInstance()

        fun setDefaults(defaults: Map<String, String>) {
            remoteConfig.setDefaultsAsync(HashMap<String, Any>(defaults))
        }

        fun getString(key: String): String = remoteConfig.getString(key)

        /** The interval is passed to this fetch alone, so the shared instance's settings stay. */
        suspend fun fetchAndActivate(minimumFetchIntervalSeconds: Long): Boolean = suspendCancellableCoroutine { cont ->
            remoteConfig.fetch(minimumFetchIntervalSeconds).onSuccessTask { remoteConfig.activate() }.addOnCompleteListener { task ->
                if (!cont.isActive) return@addOnCompleteListener
                if (task.isSuccessful) cont.resume(task.result == true)
                else cont.resumeWithException(task.exception ?: IllegalStateException("fetchAndActivate failed"))
            }
        }
    }

    val backend = Backend()

    suspend fun fetchAndActivate(fetchNo: String): RemoteConfigSnapshot {
        val manager = RemoteConfigRegistry.instance
        val keys = synchronized(manager.lock) { manager.registeredKeys.toList() }
        backend.setDefaults(keys.associate { it.name to it.default })
        backend.fetchAndActivate(minimumFetchIntervalHours * 3600L)
        return RemoteConfigSnapshot(keys.map { SnapshotEntry(it.name, backend.getString(it.name)) })
    }
}
