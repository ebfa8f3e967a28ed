/*
 * Holds two helpers for RemoteConfigFetcher and a shared coroutine scope. resolveSource maps the
 * fetched JSON to the ConfigSource to publish, and refreshBilling re-runs
 * BillingManager.initBilling after a config change.
 */
package iap.config

import app.paywall6.BillingManager
import app.paywall6.Bundled
import app.paywall6.ConfigSource
import app.paywall6.RemoteState
import app.resources.IapSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.LoggerRegistry
import app.di.SingletonHolder as SdkHolder

private const val LOG_TAG = "IapConfigFetcher"

/** Shared helpers for [RemoteConfigFetcher]. */
internal object ConfigSupport {
    /** Supervisor scope for fire-and-forget coroutine work. */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Normalize RC value vs bundled string: [Bundled] when the remote value is blank or
     * equals the bundled JSON, otherwise [RemoteState] only when `noBundledFallback` is set.
     */
    fun resolveSource(remoteJson: String?, bundledJson: String, noBundledFallback: Boolean): ConfigSource {
        if (remoteJson.isNullOrBlank()) {
            return Bundled
        }
        if (remoteJson == bundledJson) {
            return Bundled
        }
        // For example, a remote value of {"a":1} against a bundled value of {} gives RemoteState
        // when the flag is true and Bundled when it is false.
        if (noBundledFallback) {
            return RemoteState
        }
        return Bundled
    }

    fun refreshBilling() {
        runCatching {
            // runCatching is inline, so this return leaves refreshBilling itself; with no instance
            // nothing is logged.
            IapSdk.getInstanceOrNull() ?: return
            val container = SdkHolder.component
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            val billingManager =
                container.get<BillingManager>(BillingManager::class, null, null)
            billingManager.initBilling()
        }.onFailure {
            val log = LoggerRegistry.logger
            log.tag(LOG_TAG)
            log.warnWithCause(it, "refreshBillingAfterConfigChange skipped")
        }
    }
}
