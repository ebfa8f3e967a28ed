/*
 * Runs a one-shot refresh of the billing config. After a one-second pause it fetches remote JSON
 * and picks one of two results: the bundled config, or the remote JSON merged over the bundled
 * JSON. Every path first writes a model and its JSON to ConfigPrefs, then publishes a ConfigSource
 * through ConfigStore. ConfigSupport.resolveSource chooses that source, and
 * ConfigSupport.refreshBilling re-initializes billing only after a successful merge. When
 * ScopeSettings.enabled is set, the applied model also goes through PlanIdValidator and the report
 * is sent to BillingEventBus.
 */
package iap.config

import android.app.Application
import app.billing7.RcRoutingBridge.convertRawConfig
import iap.config.PreflightCalls.DefaultSubscriptionLookup
import iap.config.PreflightCalls as PlanIdValidator
import app.iap.ScopeSettings
import app.paywall6.BillingEventBus
import app.paywall6.ConfigStore
import app.paywall6.OverrideSource
import app.resources.IapSdk
import billing.config.ConfigPrefs
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import logging.LoggerRegistry
import billing.config.ConfigJsonMerge as AppPrefs
import remote.RemoteJsonSource

/**
 * ConfigSupport declares the same tag value, so log lines from both files are grouped under one
 * tag.
 */
private const val LOG_TAG = "IapConfigFetcher"

/** Fetches remote JSON, merges into prefs, applies to billing state ([ConfigStore] + [ConfigPrefs]). */

internal class RemoteConfigFetcher(
    private val remoteFetcher: RemoteJsonSource?,
    private val skipPersist: Boolean,
    private val app: Application,
    private val bundledJson: String,
    private val configKey: String,
    private val bundledConfig: ConfigModel,
) {
    /**
     * Waits a second, fetches the remote JSON and settles prefs and the config source from it.
     * Falls back to the bundled config when the remote value is blank, identical or unparsable.
     */
    suspend fun load() {
        val log = LoggerRegistry.logger
        // This is a suspending delay, so cancelling the calling coroutine ends the load here,
        // before any fetch or write.
        delay(1.seconds)
        // Yields null when no remoteFetcher was given, and a null takes the blank path below,
        // which falls back to the bundled config.
        val remote = remoteFetcher?.fetch(5_000L) as? String
        log.tag(LOG_TAG)
        log.d("remoteJson: $remote")
        // The fetch still runs, but its result is only logged; OverrideSource is published and
        // ConfigPrefs is left untouched.
        if (skipPersist) {
            log.tag(LOG_TAG)
            log.d("skipRemotePersist=true — remote values not persisted (test/override mode)")
            ConfigStore.publishAndPersist(app, OverrideSource)
            return
        }
        try {
            log.tag(LOG_TAG)
            log.d("resolved RC value for key=%s", configKey)
            // For a blank or exactly equal remote string, resolveSource returns Bundled whatever
            // its flag is, so finalSource here is always Bundled.
            if (remote.isNullOrBlank() || remote == bundledJson) {
                // Empty or identical RC blob — fall back to bundled.
                ConfigPrefs.saveConfigPair(app, bundledConfig, bundledJson)
                val finalSource = ConfigSupport.resolveSource(remote, bundledJson, noBundledFallback = true)
                ConfigStore.publishAndPersist(app, finalSource)
                if (remote.isNullOrBlank()) {
                    log.tag(LOG_TAG)
                    log.w("remote JSON is blank for key=%s — settled Bundled, prefs reset to bundled source=%s", configKey, finalSource)
                } else {
                    log.tag(LOG_TAG)
                    log.d("settled Bundled — prefs reset to bundled (identical remote) source=%s", finalSource)
                }
                // In this branch the preflight checks the bundled model, because that is what was
                // just saved.
                if (ScopeSettings.enabled) {
                    val report =
                        PlanIdValidator.check(
                            model = bundledConfig,
                            lookup = DefaultSubscriptionLookup,
                        )
                    log.tag(LOG_TAG)
                    log.d("config preflight: %d finding(s), offeringsResolved=%b", report.findings.size, report.offeringsResolved)
                    BillingEventBus.onConfigHealthReport(report)
                }
                return
            }
            // The merged JSON is what gets parsed and saved, not the raw remote string;
            // m.filledFromBundled is only logged.
            val m = AppPrefs.mergeWithBundled(bundledJson, remote)
            val merged = m.json
            // runCatching turns a parse exception into null, so malformed JSON reaches the else
            // branch below rather than the outer catch.
            val remoteCfg = runCatching { SdkGson.fromJson(merged, ConfigModel::class.java) }.getOrNull()
            if (remoteCfg != null) {
                ConfigPrefs.saveConfigPair(app, remoteCfg, merged)
                // Here remote is non-blank and differs from bundledJson, so with noBundledFallback
                // = true the source is RemoteState.
                val finalSource = ConfigSupport.resolveSource(remote, bundledJson, noBundledFallback = true)
                ConfigStore.publishAndPersist(app, finalSource)
                log.tag(LOG_TAG)
                log.d("remote config merged and saved to prefs source=%s filledFromBundled=%s", finalSource, m.filledFromBundled)
                // The gateway step is skipped silently when no IapSdk instance exists.
                IapSdk.getInstanceOrNull()?.rcGateway?.let { decider ->
                    val gatewayModel = convertRawConfig(merged)
                    decider.markShown(gatewayModel)
                }
                // Runs after prefs and the store are updated; its own failures are logged and
                // swallowed inside ConfigSupport.
                ConfigSupport.refreshBilling()
                if (ScopeSettings.enabled) {
                    val report =
                        PlanIdValidator.check(
                            model = remoteCfg,
                            lookup = DefaultSubscriptionLookup,
                        )
                    log.tag(LOG_TAG)
                    log.d("config preflight: %d finding(s), offeringsResolved=%b", report.findings.size, report.offeringsResolved)
                    BillingEventBus.onConfigHealthReport(report)
                }
            } else {
                val msg = "RC JSON parse returned null for key=$configKey — JSON may be malformed"
                log.tag(LOG_TAG)
                log.warn(msg)
                ConfigPrefs.saveConfigPair(app, bundledConfig, bundledJson)
                // With noBundledFallback = false this resolves to Bundled, matching the bundled
                // pair saved just above.
                ConfigStore.publishAndPersist(app, ConfigSupport.resolveSource(remote, bundledJson, noBundledFallback = false))
                // Only the null-parse path emits onConfigError; the catch below logs but sends no
                // event.
                BillingEventBus.onConfigError(msg)
            }
        } catch (e: Exception) {
            log.tag(LOG_TAG)
            log.e(e, "parse/save after fetch failed")
            // Any exception thrown in the try lands here and reverts prefs to the bundled pair
            // with a Bundled source.
            ConfigPrefs.saveConfigPair(app, bundledConfig, bundledJson)
            ConfigStore.publishAndPersist(app, ConfigSupport.resolveSource(remote, bundledJson, noBundledFallback = false))
        }
    }
}
