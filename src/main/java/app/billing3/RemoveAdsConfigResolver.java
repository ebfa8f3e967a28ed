/*
 * Resolves the remove-ads plan id, compare plan id and variant for a placement by walking from the
 * placement's banner config out to the global config. Every method returns null when no SDK
 * instance is returned, and the methods share no state. The id chains fall back level by level,
 * while the variant lookup stops at the placement.
 */
package app.billing3;

import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig;
import com.calnotec.inapp.sdk.data.model.RemoveAdsExperienceConfig;
import com.calnotec.inapp.sdk.data.model.RemoveAdsPopupConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;

import app.resources.IapSdk;
import kotlin.text.StringsKt;

/**
 * Strategy: resolve the active remove-ads plan ids + tunable {@link VariantConfig}
 * from a per-placement {@link RemoveAdsBannerConfig} with a global popup fallback.
 *
 * Stateless — reads remote-config off {@link IapSdk#getConfig()}. Each method
 * returns null when no SDK instance is available.
 */
public final class RemoveAdsConfigResolver {
    public static final RemoveAdsConfigResolver INSTANCE = new RemoveAdsConfigResolver();

    private RemoveAdsConfigResolver() {}

    /**
     * With a usable placement key the order is: experience plan id, then the placement banner's
     * plan id, then the global banner's plan id, then the global popup's plan id. For example,
     * with no experience id and a banner plan id of "p1", the result is "p1".
     */
    public static String resolvePlanId(String placementKey) {
        IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
        if (sdk == null) return null;
        com.calnotec.inapp.sdk.data.model.ConfigModel cfg = sdk.getConfig();
        // A null key, or one flagged by isBlank, skips every placement and global-banner level
        // and goes straight to the popup-only path below.
        if (placementKey != null && !StringsKt.isBlank(placementKey)) {
            RemoveAdsBannerConfig b = sdk.getRemoveAdsBannerConfigByKey$InAppSdk(placementKey);
            if (b != null) {
                RemoveAdsExperienceConfig exp = b.getExperience();
                String planId = null;
                if (exp != null) {
                    String pid = exp.getPlanId();
                    planId = (pid != null && !StringsKt.isBlank(pid)) ? pid : null;
                }
                // The banner's own id is consulted only when the experience level gave nothing.
                if (planId == null) {
                    String pid = b.getPlanId();
                    planId = (pid != null && !StringsKt.isBlank(pid)) ? pid : null;
                }
                if (planId != null) return planId;
            }
            // A placement with no banner config, or one with no usable id, falls through to the
            // global banner.
            if (cfg != null) {
                RemoveAdsBannerConfig globalBanner = cfg.getRemoveAdsBanner();
                if (globalBanner != null) {
                    String pid = globalBanner.getPlanId();
                    if (pid != null) {
                        String global = StringsKt.isBlank(pid) ? null : pid;
                        if (global != null) return global;
                    }
                }
            }
            // Once a global popup config exists, its answer is final, even when it is null,
            // because nothing is checked after it.
            if (cfg != null) {
                RemoveAdsPopupConfig popup = cfg.getRemoveAdsPopup();
                if (popup != null) {
                    String pid = popup.getPlanId();
                    return (pid == null || StringsKt.isBlank(pid)) ? null : pid;
                }
            }
            return null;
        }
        // Without a placement key, only the global popup config is used.
        if (cfg != null) {
            RemoveAdsPopupConfig popup = cfg.getRemoveAdsPopup();
            if (popup != null) {
                String pid = popup.getPlanId();
                return (pid == null || StringsKt.isBlank(pid)) ? null : pid;
            }
        }
        return null;
    }

    /**
     * Walks the same four levels as resolvePlanId but independently of it, so the two ids can come
     * from different levels: the plan id could come from the experience while the compare id comes
     * from the global popup.
     */
    public static String resolveComparePlanId(String placementKey) {
        IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
        if (sdk == null) return null;
        com.calnotec.inapp.sdk.data.model.ConfigModel cfg = sdk.getConfig();
        if (placementKey != null && !StringsKt.isBlank(placementKey)) {
            RemoveAdsBannerConfig b = sdk.getRemoveAdsBannerConfigByKey$InAppSdk(placementKey);
            if (b != null) {
                RemoveAdsExperienceConfig exp = b.getExperience();
                String cmp = null;
                if (exp != null) {
                    String c = exp.getComparePlanId();
                    cmp = (c != null && !StringsKt.isBlank(c)) ? c : null;
                }
                if (cmp == null) {
                    String c = b.getComparePlanId();
                    cmp = (c != null && !StringsKt.isBlank(c)) ? c : null;
                }
                if (cmp != null) return cmp;
            }
            if (cfg != null) {
                RemoveAdsBannerConfig globalBanner = cfg.getRemoveAdsBanner();
                if (globalBanner != null) {
                    String c = globalBanner.getComparePlanId();
                    if (c != null) {
                        String global = StringsKt.isBlank(c) ? null : c;
                        if (global != null) return global;
                    }
                }
            }
            if (cfg != null) {
                RemoveAdsPopupConfig popup = cfg.getRemoveAdsPopup();
                if (popup != null) {
                    String c = popup.getComparePlanId();
                    return (c == null || StringsKt.isBlank(c)) ? null : c;
                }
            }
            return null;
        }
        // Without a placement key only the global popup's compare id is consulted.
        if (cfg != null) {
            RemoveAdsPopupConfig popup = cfg.getRemoveAdsPopup();
            if (popup != null) {
                String c = popup.getComparePlanId();
                return (c == null || StringsKt.isBlank(c)) ? null : c;
            }
        }
        return null;
    }

    /**
     * Unlike the id lookups, this returns null when the SDK has no config. With a usable key only
     * the placement's experience variant is read, with no fallback to the global banner or popup:
     * a missing banner or experience gives null.
     */
    public static VariantConfig resolveVariantConfig(String placementKey) {
        IapSdk sdk = IapSdk.Companion.getInstanceOrNull(true);
        if (sdk == null) return null;
        com.calnotec.inapp.sdk.data.model.ConfigModel cfg = sdk.getConfig();
        if (cfg == null) return null;

        if (placementKey != null && !StringsKt.isBlank(placementKey)) {
            RemoveAdsBannerConfig banner = sdk.getRemoveAdsBannerConfigByKey$InAppSdk(placementKey);
            if (banner != null) {
                RemoveAdsExperienceConfig experience = banner.getExperience();
                if (experience != null) {
                    return experience.getVariant();
                }
            }
            return null;
        }
        // Without a placement key the global popup's variant is read directly.
        return cfg.getRemoveAdsPopup().getVariant();
    }
}
