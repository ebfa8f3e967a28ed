/*
 * Builds coroutine blocks over source.repo.data: one copies every emission into cacheRef, and the
 * other returns just the first.
 */
package app.files.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

fun collectCacheTask(source: StorageSource): suspend CoroutineScope.() -> Unit = {
    source.repo.data.collect { value -> source.cacheRef.set(value) }
}

fun readFirstTask(source: StorageSource): suspend CoroutineScope.() -> Any? = {
    source.repo.data.first()
}
