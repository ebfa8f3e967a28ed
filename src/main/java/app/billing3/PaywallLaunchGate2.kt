/*
 * Decides whether a native paywall may open for a given PaywallSurface. It resolves the surface's
 * experiment mode from the live config, then from the bundled config, to decide whether the
 * paywall should show while billing connects. Otherwise it waits up to 500 ms for the billing
 * connection and reports either ready or BillingUnavailable. A separate check reports
 * PlansUnresolved when the surface has no plan ids. Results reach callers through
 * onReady/onUnavailable callbacks or a nullable reason.
 */
package app.billing3

import app.di.IapKoinContext
import app.iap.PlanResolver
import app.iap.screenConfigFor
import app.paywall6.ActivityUnavailableReason
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import billing.BillingService as BillingDataSource
import billing.BillingManager2 as BillingDataSourceImpl
import com.calnotec.inapp.sdk.api.SplashExperimentMode
import timber.log.Timber

/**
 * Paywall 启动前的计费层门控。
 *
 * billing 未就绪或当前展示面 `plan_ids` 未解析时 fail-closed，不进入原生 Paywall。
 */
object PaywallLaunchGate2 {

    /**
     * 等待 billing 就绪的上限（毫秒）。
     */
    private const val BILLING_READY_TIMEOUT_MS = 500L

    /**
     * Resolves the effective [SplashExperimentMode] for [surface]: the per-screen mode from the current
     * config wins, then the per-screen mode from the bundled config (not consulted for
     * [PaywallSurface.CUSTOM]), else [SplashExperimentMode.NORMAL].
     */
    fun effectiveExperimentMode(surface: PaywallSurface): SplashExperimentMode {
        // getInstanceOrNull lets this run before the SDK exists; in that case a null config is
        // passed to screenConfigFor, leaving the decision to the bundled config or NORMAL.
        val iapSdk = IapSdk.getInstanceOrNull()
        val perScreen = screenConfigFor(surface, iapSdk?.config)?.experimentModeOrNull
        val bundled = if (surface != PaywallSurface.CUSTOM) {
            screenConfigFor(surface, IapSdk.bundledConfigModel)?.experimentModeOrNull
        } else {
            null
        }
        return resolveExperimentMode(perScreen, bundled)
    }

    /** Picks [perScreen], then [bundled], else [SplashExperimentMode.NORMAL]. */
    internal fun resolveExperimentMode(
        perScreen: SplashExperimentMode?,
        bundled: SplashExperimentMode?,
    ): SplashExperimentMode {
        // For example, a null per-screen mode with a bundled QUICK gives QUICK, and two nulls give
        // NORMAL.
        return perScreen ?: bundled ?: SplashExperimentMode.NORMAL
    }

    /**
     * Whether the paywall should be shown while billing still connects: either the global
     * [IapSdk.showPaywallWhileBillingConnects] flag is set or the surface runs in quick experiment mode.
     */
    fun shouldWaitOnScreen(surface: PaywallSurface): Boolean {
        // Among the resolved modes, only QUICK skips the billing wait; any other mode leaves the
        // decision to the global flag.
        return IapSdk.showPaywallWhileBillingConnects || effectiveExperimentMode(surface) == SplashExperimentMode.QUICK
    }

    /**
     * 注册一次性 billing 就绪监听。
     *
     * BillingDataSource 不可用（含 SDK 未初始化）时立即以 BillingUnavailable 回调 [onUnavailable]；
     * 否则等待连接就绪（上限 [BILLING_READY_TIMEOUT_MS]），结果回调 [onReady] 或 [onUnavailable]。
     */
    fun ensureBillingReady(
        onUnavailable: (ActivityUnavailableReason) -> Unit,
        onReady: () -> Unit,
    ) {
        // A missing Koin context is thrown and then caught by runCatching, as is any failure
        // resolving BillingDataSource, so both end in the same BillingUnavailable callback.
        val billingDataSource = runCatching {
            val koin = IapKoinContext.koin
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            koin.get<BillingDataSource>()
        }.getOrNull()
        if (billingDataSource == null) {
            Timber.tag("PaywallLaunchGate").i("BillingDataSource unavailable — BillingUnavailable")
            onUnavailable(ActivityUnavailableReason.BillingUnavailable)
            return
        }

        (billingDataSource as BillingDataSourceImpl).connection.executeWithTimeout(BILLING_READY_TIMEOUT_MS) { ready: Any? ->
            if (ready == true) onReady() else onUnavailable(ActivityUnavailableReason.BillingUnavailable)
        }
    }

    /**
     * wait-on-screen 模式（[shouldWaitOnScreen]）下跳过计费门控，直接在主线程回调 [onReady]；
     * 否则走 [ensureBillingReady]。
     */
    fun ensureBillingReadyOrWait(
        surface: PaywallSurface,
        onUnavailable: (ActivityUnavailableReason) -> Unit,
        onReady: () -> Unit,
    ) {
        if (shouldWaitOnScreen(surface)) {
            Timber.tag("PaywallLaunchGate").d("wait-on-screen: skipping billing gate surface=%s", surface)
            // Even when the gate is skipped, onReady is delivered through runOnMainLooper rather
            // than called inline.
            runOnMainLooper(onReady)
            return
        }
        ensureBillingReady(onUnavailable = onUnavailable, onReady = onReady)
    }

    /**
     * Plan-level fail-closed 检查。当前展示面 `plan_ids` 未解析（[PlanResolver.resolveScreenPlanIds]
     * 返回空）时返回 [ActivityUnavailableReason.PlansUnresolved]，否则返回 null。
     */
    fun nativePlanIdsNotShownReason(surface: PaywallSurface): ActivityUnavailableReason? {
        val iapSdk = IapSdk.getInstanceOrNull()
        val planIds = PlanResolver.resolveScreenPlanIds(surface, iapSdk?.config)
        // Only an empty list blocks the paywall; which ids are present is not checked here.
        if (planIds.isEmpty()) {
            Timber.tag("PaywallLaunchGate").i("no plan_ids for surface=%s — PlansUnresolved", surface)
            return ActivityUnavailableReason.PlansUnresolved
        }
        return null
    }

}
