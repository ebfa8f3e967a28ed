/*
 * Builds the rows of the single-plan free-versus-paid compare table by merging three row lists
 * slot by slot. The lists are the server variant rows, the host paywall config rows and the SDK
 * default rows. prioritizeHostContent decides which of the first two is primary. Each output row
 * also gets a fallback icon from the default feature list, and the whole pass is bracketed by
 * DebugLogger start/end calls, with one node log per slot.
 */
package app.billing3;

import android.app.Application;

import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.paywall6.DefaultSdkContent;
import app.paywall6.IapPaywallConfig;
import app.paywall6.PaywallFeature;
import support.DebugLogger;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Compare rows built from the server `freeVsPaid` rows, the host [IapPaywallConfig] rows
 * and the default rows from [DefaultSdkContent].
 */
public final class CompareRowsResolver {

    public static final int $stable = 0;
    public static final CompareRowsResolver INSTANCE = new CompareRowsResolver();

    /**
     * Rows are merged **by index** (slot 0 = top row of the compare table), at most 8 rows.
     *
     * When [prioritizeHostContent] is `false`, server `freeVsPaid` wins per row when present;
     * missing server values fall back to the host rows.
     *
     * When [prioritizeHostContent] is `true`, host rows win per row when present; missing host
     * values fall back to the server rows.
     *
     * The default rows only supply a missing title and the free flag. Rows without a title are skipped.
     */
    public static List<ResolvedSinglePlanCompareRow> resolve(Application application, VariantConfig rawVariantConfig, IapPaywallConfig iapPaywallConfig) {
        // The default feature icons are collected once and reused for every row as a fallback
        // icon, picked by slot index.
        Iterable features = DefaultSdkContent.defaultSdkPaywallFeatures();
        ArrayList<Integer> featureIcons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(features, 10));
        for (PaywallFeature feature : (Iterable<PaywallFeature>) features) {
            featureIcons.add(Integer.valueOf(feature.getIconRes()));
        }
        // A null variant config or a null server list is replaced with an empty list, so the size
        // calls below never see null.
        List serverRows = rawVariantConfig != null ? rawVariantConfig.getFreeVsPaid() : null;
        if (serverRows == null) {
            serverRows = Collections.emptyList();
        }
        List<FreeVsPaidRowConfig> iapRows = iapPaywallConfig.getFreeVsPaidRows();
        List<FreeVsPaidRowConfig> demoRows = DefaultSdkContent.defaultSdkFreeVsPaidRows(application);
        boolean prioritizeHostContent = iapPaywallConfig.getPrioritizeHostContent();
        DebugLogger debugLogger = DebugLogger.INSTANCE;
        Object[] argsArr = {Integer.valueOf(serverRows.size()), Integer.valueOf(iapRows.size()), Boolean.valueOf(prioritizeHostContent)};
        debugLogger.start("SinglePlanCompareRows resolve — configRows=%d hostRows=%d prioritizeHost=%s", argsArr);
        // The loop length is the longest of the three lists, so the default rows alone can produce
        // rows. For example, 2 server rows, 0 host rows and 5 default rows give 5 slots.
        int maxRows = Math.max(serverRows.size(), Math.max(iapRows.size(), demoRows.size()));
        ArrayList<ResolvedSinglePlanCompareRow> resolved = new ArrayList<>();
        // The cap of 8 counts produced rows, not slot indexes, so skipped slots do not use up the
        // limit; the loop still ends at maxRows.
        for (int i = 0; i < maxRows && resolved.size() < 8; i++) {
            FreeVsPaidRowConfig primaryCfg = (FreeVsPaidRowConfig) (prioritizeHostContent ? CollectionsKt.getOrNull(iapRows, i) : CollectionsKt.getOrNull(serverRows, i));
            FreeVsPaidRowConfig secondaryCfg = (FreeVsPaidRowConfig) (prioritizeHostContent ? CollectionsKt.getOrNull(serverRows, i) : CollectionsKt.getOrNull(iapRows, i));
            FreeVsPaidRowConfig demoCfg = CollectionsKt.getOrNull(demoRows, i);
            // A title from the primary row passes through trim, and an empty result is
            // treated as missing, so the secondary row is tried next.
            String title = primaryCfg != null ? primaryCfg.getTitle() : null;
            String str = title == null ? null : StringsKt.trim(title).toString();
            if (str != null && str.length() <= 0) {
                str = null;
            }
            if (str == null) {
                String secondaryTitle = secondaryCfg != null ? secondaryCfg.getTitle() : null;
                str = secondaryTitle == null ? null : StringsKt.trim(secondaryTitle).toString();
                if (str != null && str.length() <= 0) {
                    str = null;
                }
            }
            // The default title is taken as is, without the trim step or the emptiness check; the
            // test below then decides whether the row is kept.
            if (str == null) {
                str = demoCfg != null ? demoCfg.getTitle() : null;
            }
            // A slot is kept only if some source gave a title and isBlank returns false for it;
            // otherwise the slot is only logged as skipped.
            if (str != null && !StringsKt.isBlank(str)) {
                // The icon URL comes from the primary row, then the secondary row, and never from
                // the default row, so it can end up null.
                String iconUrlRaw = primaryCfg != null ? primaryCfg.getIconUrl() : null;
                String iconUrl = iconUrlRaw == null ? null : StringsKt.trim(iconUrlRaw).toString();
                if (iconUrl != null && iconUrl.length() <= 0) {
                    iconUrl = null;
                }
                if (iconUrl == null) {
                    iconUrlRaw = secondaryCfg != null ? secondaryCfg.getIconUrl() : null;
                    iconUrl = iconUrlRaw == null ? null : StringsKt.trim(iconUrlRaw).toString();
                    if (iconUrl != null && iconUrl.length() <= 0) {
                        iconUrl = null;
                    }
                }
                // An iconRes of 0 means the value is unset, so the secondary row's value is used
                // instead; the default row is not consulted, and the result can stay 0.
                int iconRes = primaryCfg != null ? primaryCfg.getIconRes() : 0;
                if (iconRes == 0 && secondaryCfg != null) {
                    iconRes = secondaryCfg.getIconRes();
                }
                // isFree comes from the first row that is present, whatever source supplied the
                // title. For example, if the primary row is present but has a blank title, the
                // title may come from the secondary row while isFree still comes from the primary
                // row.
                boolean isFree = primaryCfg != null ? primaryCfg.isFree()
                        : secondaryCfg != null ? secondaryCfg.isFree()
                        : demoCfg != null && demoCfg.isFree();
                // The fallback icon cycles by slot index rather than by output position; with 3
                // feature icons, slot 4 gets icon 1. This relies on the default feature list being
                // non-empty, because a size of 0 makes the modulo throw ArithmeticException.
                resolved.add(new ResolvedSinglePlanCompareRow(str, iconUrl, iconRes, featureIcons.get(i % featureIcons.size()).intValue(), isFree));
                debugLogger.node("row[%d]: title=%s iconUrl=%s builderIconRes=%s isFree=%s (primary=%s secondary=%s default=%s)",
                        Integer.valueOf(i), str, iconUrl != null ? iconUrl : "-", Integer.valueOf(iconRes), Boolean.valueOf(isFree),
                        primaryCfg != null ? "present" : "missing",
                        secondaryCfg != null ? "present" : "missing",
                        demoCfg != null ? "present" : "missing");
            } else {
                debugLogger.node("row[%d] skipped — no title from primary/secondary/default", Integer.valueOf(i));
            }
        }
        // Closes the debug group opened by start, reporting how many rows survived.
        DebugLogger.INSTANCE.end("SinglePlanCompareRows resolved — %d row(s) total", Integer.valueOf(resolved.size()));
        return resolved;
    }
}
