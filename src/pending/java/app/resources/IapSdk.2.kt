/*
 * Holds the in-app purchase layer's configuration and shared services: the caller supplies the
 * application, analytics, keys, assets and optional paywall content, while four helper objects are
 * created per instance. Theme and paywall config can be replaced after construction.
 */
package app.resources

import android.app.Application
import app.billing7.RevenueCatAdapter
import app.billing7.UpsellHandler
import app.callbacks2.IapFacade
import app.callbacks2.PremiumChecker
import app.callbacks2.RemoteConfig
import app.iap.InterstitialDismissTracker
import app.paywall6.AnalyticsTracker
import app.paywall6.IapLocalAssets
import app.paywall6.IapPaywallConfig
import app.paywall6.IapTheme
import app.paywall6.IapZenmeTecPaywallContent

/**
 * The constructor is internal, so only this module creates instances; omitted feature rows default
 * to an empty list and trial content to null.
 */
public class IapSdk internal constructor(
    public val application: Application,
    public val analyticsTracker: AnalyticsTracker,
    public val apiKey: String,
    public val appId: String,
    public val baseAssets: IapLocalAssets,
    iapTheme: IapTheme,
    paywallConfig: IapPaywallConfig,
    public val rewardedVsGoProFeatures: List<GoProFeatureRow> = emptyList(),
    public val zenmeTecContent: IapZenmeTecPaywallContent? = null,
) {

    private var _iapTheme: IapTheme = iapTheme

    public var iapTheme: IapTheme
        get() = _iapTheme
        set(value) {
            _iapTheme = value
        }

    private var _paywallConfig: IapPaywallConfig = paywallConfig

    public var paywallConfig: IapPaywallConfig
        get() = _paywallConfig
        set(value) {
            _paywallConfig = value
        }

    /**
     * These four objects are built eagerly, in declaration order, when the SDK is constructed;
     * RemoteConfig gets the same application.
     */
    public val adSessionTracker: InterstitialDismissTracker = InterstitialDismissTracker()
    public val entitlementStore: PremiumChecker = PremiumChecker()
    public val config: RemoteConfig = RemoteConfig(application)
    public val billing: IapFacade = IapFacade()

    // Only replaceable from within the SDK module.
    @Volatile
    public var rcGateway: UpsellHandler = RevenueCatAdapter.DISABLED
        internal set

}
