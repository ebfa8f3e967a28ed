/*
 * Turns remote benefit configs, host-supplied features and the SDK's default features into a
 * capped list of display rows. resolve drops empty config entries, builds a set of known feature
 * texts from SDK defaults and host features, and shares one RowDeduplicator across the append
 * helpers, so a row from any source is dropped if it repeats an earlier row. The
 * prioritizeHostContent flag decides the source order. Each append helper reads the current row
 * count both to stop and to pick a fallback icon, so the helpers must run on the same list in
 * sequence. Titles get whitespace collapsing and descriptions get their first letter capitalized.
 */
package app.billing3;

import android.content.res.Resources;

import com.calnotec.inapp.sdk.data.model.BenefitConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.callbacks.DispatchLambda;
import kotlin.Result.Failure;
import kotlin.Lazy;
import app.paywall6.DefaultSdkContent;
import app.paywall6.IapPaywallConfig;
import app.paywall6.PaywallFeature;
import app.serializers.LazyDependencyProvider;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import support.DebugLogger;

/**
 * Builds the paywall benefit rows from remote config benefits, host features and SDK default
 * features, skipping rows whose title or description repeats an earlier one, with at most 8 rows.
 */
public final class PaywallBenefits {
    public static final PaywallBenefits INSTANCE = new PaywallBenefits();

    // Fallback icon resources, picked by row index when a row has no icon of its own.
    public static final Lazy fallbackIcons$delegate = LazyKt.lazy(new LazyDependencyProvider(28));

    /**
     * A resource id of 0 yields an empty string without a lookup. Any exception from the lookup is
     * caught, wrapped as a Failure and also turned into an empty string, so callers never see a
     * missing-resource error.
     */
    public static String getStringOrEmpty(Resources res, int resId) {
        if (resId == 0) return "";
        Object result;
        try {
            result = res.getString(resId);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return result instanceof Failure ? "" : (String) result;
    }

    /**
     * Only a lowercase first character goes through the locale-aware conversion. Any other first
     * character, and the rest of the string, are copied unchanged.
     */
    public static String capitalizeFirst(String s) {
        if (s.length() == 0 || s.length() <= 0) return s;
        StringBuilder sb = new StringBuilder();
        char c = s.charAt(0);
        String title;
        if (Character.isLowerCase(c)) {
            Locale l = java.util.Locale.getDefault();
            title = kotlin.text.CharsKt.titlecase(c, l);
        } else {
            title = String.valueOf(c);
        }
        sb.append(title);
        sb.append(s.substring(1));
        return sb.toString();
    }

    // Splits on spaces, drops empty parts and joins the words again, transforming each with the locale.
    public static String normalizeWhitespace(String s) {
        if (s.length() == 0) return s;
        Locale locale = java.util.Locale.getDefault();
        Iterable parts = StringsKt.split(s, new String[]{" "}, false, 0);
        ArrayList nonEmpty = new ArrayList();
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            String it = (String) element;
            if (it.length() > 0) {
                nonEmpty.add(element);
            }
        }
        return CollectionsKt.joinToString(nonEmpty, " ", "", "", -1, "...", (Function1) new DispatchLambda(locale, 21));
    }

    /**
     * Builds a row from a feature's string resources, with no icon URL. The builder icon is the
     * feature's own icon id, kept even when it is 0. The effective icon falls back to the shared
     * array at index modulo its length: with 3 fallback icons, index 4 picks the second one, and
     * an empty array gives 0.
     */
    public static ResolvedPaywallBenefit toBenefitRow(Resources resources,
                                                      PaywallFeature f, int index) {
        int effectiveIconRes;
        String normalizedTitle = normalizeWhitespace(getStringOrEmpty(resources, f.getTitleRes()));
        String rawDesc = getStringOrEmpty(resources, f.getDescriptionRes());
        String normalizedDesc = capitalizeFirst(rawDesc);
        Integer num = f.getIconRes() != 0 ? f.getIconRes() : null;
        if (num != null) {
            effectiveIconRes = num.intValue();
        } else {
            Lazy lazyValue = fallbackIcons$delegate;
            effectiveIconRes = ((int[]) lazyValue.getValue()).length == 0 ? 0 : ((int[]) lazyValue.getValue())[index % ((int[]) lazyValue.getValue()).length];
        }
        return new ResolvedPaywallBenefit(normalizedTitle, normalizedDesc, null, f.getIconRes(), effectiveIconRes);
    }

    public static final void appendHostRows(List hostFeatures, ArrayList<ResolvedPaywallBenefit> rowList, Resources resources, RowDeduplicator dedup) {
        Iterator iterator = hostFeatures.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            PaywallFeature feature = (PaywallFeature) element;
            // Stops once 4 rows exist, so host features only fill up to 4 rows in total, counting
            // rows already added by other sources.
            if (rowList.size() >= 4 || rowList.size() >= 8) break;
            // The row's future list position is used as the fallback icon index. Icons therefore
            // cycle by list position rather than by feature position, and a skipped duplicate does
            // not advance the cycle.
            int rowAtHostIndex = rowList.size();
            ResolvedPaywallBenefit row = INSTANCE.toBenefitRow(resources, feature, rowAtHostIndex);
            ResolvedPaywallBenefit added = dedup.addIfNew(row);
            if (added != null) {
                rowList.add(added);
                Object[] args = new Object[]{rowList.size() - 1, added.getTitle(), iconLabel(added)};
                DebugLogger.INSTANCE.node("row[%d] from HOST builder: title=%s icon=%s", args);
            } else {
                DebugLogger.INSTANCE.node("row from HOST builder skipped (duplicate title/desc): title=%s", row.getTitle());
            }
        }
    }

    /**
     * Walks usable config benefits until there are 8 rows in total, pairing each benefit with the
     * feature at the same position in fallbackFeatureList. That feature fills in an empty title or
     * description and supplies the builder icon. Example: if the third benefit has only an icon
     * URL, its text comes from the third fallback feature, or stays empty when that list has fewer
     * than three entries.
     */
    public static final void appendConfigRows(ArrayList<BenefitConfig> configBenefits, ArrayList<ResolvedPaywallBenefit> rowList, Resources resources, List fallbackFeatureList, RowDeduplicator dedup) {
        int index = 0;

        for (BenefitConfig rcBenefit : configBenefits) {
            // benefitIndex counts every config entry, including ones later skipped as duplicates,
            // so the fallback pairing stays aligned with the config list.
            int benefitIndex = index++;
            if (rowList.size() >= 8) {
                break;
            }

            // rowIndex is the list position, used for the fallback icon. It differs from
            // benefitIndex once rows are skipped or other sources ran first.
            int rowIndex = rowList.size();

            PaywallFeature fallbackSlot = (PaywallFeature) CollectionsKt.getOrNull(fallbackFeatureList, benefitIndex);
            String descriptionText = "";
            String titleRaw = rcBenefit.getTitle();
            String titleRawTrimmed = titleRaw != null ? StringsKt.trim(titleRaw).toString() : null;
            if (titleRawTrimmed == null) titleRawTrimmed = "";
            String descriptionRaw = rcBenefit.getDesc();
            String descriptionRawTrimmed = descriptionRaw != null ? StringsKt.trim(descriptionRaw).toString() : null;
            if (descriptionRawTrimmed == null) descriptionRawTrimmed = "";
            if (titleRawTrimmed.length() == 0) {
                titleRawTrimmed = fallbackSlot != null ? PaywallBenefits.INSTANCE.getStringOrEmpty(resources, fallbackSlot.getTitleRes()) : null;
                if (titleRawTrimmed == null) titleRawTrimmed = "";
            }

            String normalizedTitle = PaywallBenefits.INSTANCE.normalizeWhitespace(titleRawTrimmed);

            // A blank config description takes the fallback feature's description. With no
            // fallback feature it stays empty.
            if (descriptionRawTrimmed.length() == 0) {
                String fallBackDesc = fallbackSlot != null ? PaywallBenefits.INSTANCE.getStringOrEmpty(resources, fallbackSlot.getDescriptionRes()) : null;
                if (fallBackDesc != null) {
                    descriptionText = fallBackDesc;
                }
            } else {
                descriptionText = descriptionRawTrimmed;
            }

            String normalizedDesc = PaywallBenefits.INSTANCE.capitalizeFirst(descriptionText);
            String iconUrl = rcBenefit.getIconUrl();
            String iconUrlTrimmed = iconUrl != null ? StringsKt.trim(iconUrl).toString() : null;
            String trimmedIconUrl = iconUrlTrimmed != null && iconUrlTrimmed.length() > 0 ? iconUrlTrimmed : null;
            int builderIconRes = fallbackSlot != null
                    ? (fallbackSlot.getIconRes() != 0 ? fallbackSlot.getIconRes() : 0)
                    : 0;
            int effectiveIconRes;
            // The fallback icon applies only when the paired feature has no icon. A remote icon
            // URL does not suppress it, so a row can carry both.
            if (builderIconRes != 0) {
                effectiveIconRes = builderIconRes;
            } else {
                Lazy icons = PaywallBenefits.fallbackIcons$delegate;
                effectiveIconRes = ((int[]) icons.getValue()).length == 0
                        ? 0
                        : ((int[]) icons.getValue())[rowIndex % ((int[]) icons.getValue()).length];
            }
            ResolvedPaywallBenefit row = new ResolvedPaywallBenefit(normalizedTitle, normalizedDesc, trimmedIconUrl, builderIconRes, effectiveIconRes);
            ResolvedPaywallBenefit added = dedup.addIfNew(row);

            if (added == null) {
                DebugLogger.INSTANCE.node("row from CONFIG skipped (duplicate title/desc): title=%s", row.getTitle());
            } else {
                rowList.add(added);
                DebugLogger.INSTANCE.node("row[%d] from CONFIG: title=%s icon=%s",
                        rowList.size() - 1, added.getTitle(), PaywallBenefits.INSTANCE.iconLabel(added));
            }

        }
    }

    /**
     * Appends rows from the SDK's default feature list, stopping at 4 rows in total. Like the host
     * helper, it indexes fallback icons by list position.
     */
    public static final void appendSdkDefaultRows(ArrayList<ResolvedPaywallBenefit> rowList, Resources resources, RowDeduplicator dedup) {
        Iterator sdkFeatures = DefaultSdkContent.defaultSdkPaywallFeatures().iterator();

        while (sdkFeatures.hasNext()) {
            Object element = sdkFeatures.next();
            PaywallFeature f = (PaywallFeature) element;
            if (rowList.size() >= 4 || rowList.size() >= 8) break;

            int index = rowList.size();
            ResolvedPaywallBenefit row = INSTANCE.toBenefitRow(resources, f, index);
            ResolvedPaywallBenefit added = dedup.addIfNew(row);
            if (added != null) {
                rowList.add(added);
                Object[] args = new Object[]{rowList.size() - 1, added.getTitle(), iconLabel(added)};
                DebugLogger.INSTANCE.node("row[%d] from SDK default: title=%s icon=%s", args);
            } else {
                DebugLogger.INSTANCE.node("row from SDK default skipped (duplicate title/desc): title=%s", row.getTitle());
            }
        }
    }

    /**
     * Describes a row's icon for the debug logs. A non-blank remote URL is reported first, then a
     * non-zero builder icon, and otherwise the fallback icon id.
     */
    public static String iconLabel(ResolvedPaywallBenefit row) {
        String iconUrl = row.getIconUrl();
        String label;
        if (iconUrl != null && !StringsKt.isBlank(iconUrl)) {
            label = PdfViewHelpers.concat("remote(", row.getIconUrl(), ")");
        } else {
            label = row.getBuilderIconRes() != 0 ? "builder(" + row.getBuilderIconRes() + ")" : "fallback(" + row.getBenefitFallbackIconRes() + ")";
        }
        return label;
    }

    /**
     * Returns at most 8 rows. When prioritizeHostContent is false and config alone gives 4 or more
     * rows, host and SDK features are ignored. Example: with 2 usable config rows, host features
     * fill up to 4, and SDK defaults add rows only if the list is still short.
     */
    public static final List<ResolvedPaywallBenefit> resolve(Resources resources,
                                                      VariantConfig variant,
                                                      IapPaywallConfig hostBuilderConfig) {
        List benefitConfigs;
        Locale locale = java.util.Locale.getDefault();
        List hostFeatures = hostBuilderConfig.getFeatures();
        // A null variant and a null benefit list both mean no config rows.
        if (variant != null) {
            benefitConfigs = variant.getBenefits();
        } else {
            benefitConfigs = null;
        }
        if (benefitConfigs == null) {
            benefitConfigs = Collections.emptyList();
        }
        ArrayList filteredBenefitConfigs = new ArrayList();

        for (Object configBenefit : benefitConfigs) {
            BenefitConfig it = (BenefitConfig) configBenefit;
            String title = it.getTitle();
            String trimmedTitle = title != null ? StringsKt.trim(title).toString() : null;
            if (trimmedTitle == null) trimmedTitle = "";
            String description = it.getDesc();
            String trimmedDesc = description != null ? StringsKt.trim(description).toString() : null;
            if (trimmedDesc == null) trimmedDesc = "";
            String iconUrl = it.getIconUrl();
            String trimmedIconUrl = iconUrl != null ? StringsKt.trim(iconUrl).toString() : null;
            if (trimmedIconUrl == null) trimmedIconUrl = "";

            // An entry is usable if any of title, description or icon URL is non-blank after
            // trimming. An icon-only entry is kept and later takes its text from its fallback
            // feature.
            if (trimmedTitle.length() > 0 || trimmedDesc.length() > 0 || trimmedIconUrl.length() > 0) {
                filteredBenefitConfigs.add(configBenefit);
            }
        }


        DebugLogger instance = DebugLogger.INSTANCE;
        instance.start("PaywallBenefits resolve — configRows=%d usable=%d hostFeatures=%d prioritizeHost=%s",
                benefitConfigs.size(), filteredBenefitConfigs.size(),hostFeatures.size(), hostBuilderConfig.getPrioritizeHostContent());

        // When the host supplies no features, SDK defaults serve as the fallback list for config
        // rows, and the later host pass adds nothing.
        List paywallFeatures = hostFeatures.isEmpty() ? DefaultSdkContent.defaultSdkPaywallFeatures() : hostFeatures;

        List sdkDefaults = DefaultSdkContent.defaultSdkPaywallFeatures();
        // Known texts are the lowercased, trimmed titles and descriptions of SDK defaults and host
        // features. The deduplicator uses them to catch a repeat even when the text moves between
        // title and description.
        LinkedHashSet knownKeys = new LinkedHashSet();

        Iterator iterator = CollectionsKt.plus(sdkDefaults, hostFeatures).iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            PaywallFeature feature = (PaywallFeature) element;
            String text = getStringOrEmpty(resources, feature.getTitleRes());
            Locale textLocale = java.util.Locale.getDefault();
            String key = text.toLowerCase(textLocale);
            key = StringsKt.trim(key).toString();
            if (key.length() <= 0) key = null;

            if (key != null) knownKeys.add(key);


            text = getStringOrEmpty(resources, feature.getDescriptionRes());
            textLocale = java.util.Locale.getDefault();
            key = text.toLowerCase(textLocale);
            key = StringsKt.trim(key).toString();
            if (key.length() <= 0) key = null;

            if (key != null) knownKeys.add(key);
        }

        // One deduplicator is shared by all sources, so a row is dropped if it repeats a row from
        // any earlier source.
        RowDeduplicator dedup = new RowDeduplicator(Objects.requireNonNull(locale), knownKeys);

        ArrayList rows = new ArrayList();

        // Host-first order: host features fill up to 4 rows, config benefits may then extend the
        // list up to 8, and SDK defaults fill only while under 4. Example: 3 host rows and 6
        // distinct usable config entries give 8 rows, because config stops at 8.
        if (hostBuilderConfig.getPrioritizeHostContent()) {
            appendHostRows(hostFeatures, rows, resources, dedup);
            if (rows.size() < 4) {
                appendConfigRows(filteredBenefitConfigs, rows, resources, paywallFeatures, dedup);
            }
            if (rows.size() < 4) {
                appendSdkDefaultRows(rows, resources, dedup);
            }
        } else {
            appendConfigRows(filteredBenefitConfigs, rows, resources, paywallFeatures, dedup);
            if (rows.size() >= 4) {
                instance.end("PaywallBenefits resolved — %d row(s) from CONFIG only (host/SDK features ignored)", rows.size());
                return CollectionsKt.take(rows, 8);
            }
            appendHostRows(hostFeatures, rows, resources, dedup);
            appendSdkDefaultRows(rows, resources, dedup);
        }

        Object[] args = new Object[]{CollectionsKt.take(rows, 8).size()};
        instance.end("PaywallBenefits resolved — %d row(s) total", args);
        return CollectionsKt.take(rows, 8);
    }

    /**
     * Converts every host feature to a row in order, without deduplication or the 4 and 8 caps.
     * The feature's position picks its fallback icon.
     */
    public static List<ResolvedPaywallBenefit> resolveHostFeatures(Resources resources,
                                                                  List<PaywallFeature> features) {
        List results = new ArrayList(CollectionsKt.collectionSizeOrDefault(features, 10));

        int index = 0;

        for (Object item : features) {
            PaywallFeature feature = (PaywallFeature) item;
            int featureIndex = index++;

            results.add(INSTANCE.toBenefitRow(resources, feature, featureIndex));
        }

        return (List<ResolvedPaywallBenefit>) results;
    }
}
