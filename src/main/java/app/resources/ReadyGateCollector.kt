package app.resources

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Waits for the SDK-ready state.
 */
internal class ReadyGateCollector {

    /**
     * Suspend until `IapSdk.isReady()` emits `true`, then return that value.
     */
    suspend operator fun CoroutineScope.invoke(): Any? =
        IapSdk.isReady().first { it }
}
