/*
 * Reads banner settings from the in-app SDK's current config and extracts plan ids, timers and the
 * variant shown for a banner. Every method repeats the same lookup: a null or blank key selects
 * the config's home discount banner, and any other key goes through the SDK's per-key banner
 * lookup. Each method returns null as soon as a link in that chain is missing (no SDK instance, no
 * config, no banner, no sub-object), so callers must handle null for every result. The singleton
 * holds no state, and results reflect whatever config the SDK holds at call time.
 */
package app.billing3;

import com.calnotec.inapp.sdk.data.model.BannerConfig;
import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.TimerConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;

import app.resources.IapSdk;
import kotlin.text.StringsKt;

public final class PlanResolver {
    public static final PlanResolver INSTANCE = new PlanResolver();

    /**
     * Returns the banner's compare plan id. A blank id is reported as null rather than as the
     * blank string, so callers can treat null as the only "none" value.
     */
    public static String resolveComparePlanId(String bannerKey) {
        IapSdk instance = IapSdk.Companion.getInstanceOrNull(true);
        if (instance == null) return null;
        BannerConfig config;
        if (bannerKey == null || StringsKt.isBlank(bannerKey)) {
            ConfigModel configModel = instance.getConfig();
            config = configModel != null ? configModel.getHomeDiscountBanner() : null;
        } else {
            config = instance.getBannerConfigByKey$InAppSdk(bannerKey);
        }
        if (config != null) {
            String string = config.getComparePlanId();
            if (string != null && !StringsKt.isBlank(string)) return string;
        }
        return null;
    }

    public static String resolvePlanId(String bannerKey) {
        IapSdk instance = IapSdk.Companion.getInstanceOrNull(true);
        if (instance == null) return null;
        BannerConfig config;
        if (bannerKey == null || StringsKt.isBlank(bannerKey)) {
            ConfigModel configModel = instance.getConfig();
            config = configModel != null ? configModel.getHomeDiscountBanner() : null;
        } else {
            config = instance.getBannerConfigByKey$InAppSdk(bannerKey);
        }
        if (config != null) {
            // Same blank-to-null rule as the compare plan id.
            String string = config.getPlanId();
            if (string != null && !StringsKt.isBlank(string)) return string;
        }
        return null;
    }

    public static TimerConfig resolvePopupTimer(String bannerKey) {
        IapSdk instance = IapSdk.Companion.getInstanceOrNull(true);
        if (instance == null) return null;
        BannerConfig config;
        if (bannerKey == null || StringsKt.isBlank(bannerKey)) {
            ConfigModel configModel = instance.getConfig();
            config = configModel != null ? configModel.getHomeDiscountBanner() : null;
        } else {
            config = instance.getBannerConfigByKey$InAppSdk(bannerKey);
        }
        // Reads only the popup's timer. When the banner has no popup this returns null, even if
        // the main variant has a timer.
        VariantConfig popup = config != null ? config.getPopup() : null;
        return popup != null ? popup.getTimer() : null;
    }

    public static TimerConfig resolveTimer(String bannerKey) {
        IapSdk instance = IapSdk.Companion.getInstanceOrNull(true);
        if (instance == null) return null;
        BannerConfig config;
        if (bannerKey == null || StringsKt.isBlank(bannerKey)) {
            ConfigModel configModel = instance.getConfig();
            config = configModel != null ? configModel.getHomeDiscountBanner() : null;
        } else {
            config = instance.getBannerConfigByKey$InAppSdk(bannerKey);
        }
        // Reads only the main variant's timer and ignores any popup.
        VariantConfig variant = config != null ? config.getVariant() : null;
        return variant != null ? variant.getTimer() : null;
    }

    public static VariantConfig resolveVariantConfig(String bannerKey) {
        IapSdk instance = IapSdk.Companion.getInstanceOrNull(true);
        if (instance == null) return null;
        BannerConfig config;
        if (bannerKey == null || StringsKt.isBlank(bannerKey)) {
            ConfigModel configModel = instance.getConfig();
            config = configModel != null ? configModel.getHomeDiscountBanner() : null;
        } else {
            config = instance.getBannerConfigByKey$InAppSdk(bannerKey);
        }
        // The popup wins over the main variant: a banner with both returns its popup, and the
        // variant is returned only when no popup exists.
        VariantConfig popup = config != null ? config.getPopup() : null;
        if (popup != null) return popup;
        return config != null ? config.getVariant() : null;
    }
}
