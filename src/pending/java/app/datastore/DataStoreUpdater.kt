/*
 * Applies a suspending transform to a shared value under a mutex, and persists the result through
 * the FileDataStore only when it differs.
 */
package app.datastore

import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

class DataStoreUpdater(
    private val transactor: Mutex,
    private val initializer: Ref.BooleanRef,
    private val ref: Ref.ObjectRef<Any?>,
    private val store: FileDataStore
) {

    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        transactor.lock()
        try {
            if (initializer.element) {
                throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
            }
            val preCastT = ref.element
            var newData = transform(preCastT)
            // Comparison uses equals, so a transform returning an equal value skips the write and
            // keeps the old instance.
            if (newData != ref.element) {
                store.writeData(newData)
                ref.element = newData
            }
            return ref.element
        } finally {
            // Unlocked in finally, so a throwing transform or write does not leave the mutex held.
            transactor.unlock(null)
        }
    }
}
