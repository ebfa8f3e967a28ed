/*
 * Tracks which entitlements a customer holds and publishes them to preferences, state holders and
 * listeners. sync first reads the previous premium and remove-ads flags. It then merges the two
 * configured entitlements' product IDs into the stored ID sets and writes the flags back, records
 * the active entitlement keys, and finally fires listener callbacks by comparing the state before
 * and after. Every dispatch copies the listener set while holding its lock and then calls the
 * listeners outside the lock, so an exception thrown by one listener stops the remaining ones for
 * that event.
 */
package app.purchases2;

import android.content.Context;

import com.calnotec.revenuecat.sdk.api.ConfigHealthReport;
import com.calnotec.revenuecat.sdk.api.PaywallOutcome;
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason;
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener;
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.paywall.config.EntitlementIds;

import app.splash.EntitlementKeyFunction;

import kotlin.collections.SetsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import um.m;
import um.v_2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import timber.log.Timber;

/**
 * StatusRepository - 权益状态源。
 * sync() 将权益写入 SharedPreferences 与 StateFlow，并通知 listeners。
 */
public final class StatusRepository {

    public final OwnershipPrefs ownership;
    /**
     * Starts as new EntitlementIds(0). sync reads getPremium and getRemoveAds from it on each
     * call, so replacing config changes which entitlements later syncs look up.
     */
    public EntitlementIds config;

    /**
     * These three holders keep their initial values (false, false, NotSubscribed) until the first
     * sync writes them.
     */
    public final MutableStateFlow premiumState = StateFlowKt.MutableStateFlow(false);
    public final MutableStateFlow removeAdsState = StateFlowKt.MutableStateFlow(false);
    public final MutableStateFlow subscriptionState = StateFlowKt.MutableStateFlow(SubscriptionStatus.NotSubscribed.INSTANCE);

    /**
     * The StateFlow fields wrap the same holders that sync writes, so readers observe every update
     * without any extra copy step.
     */
    public final StateFlow premium = FlowKt.asStateFlow(premiumState);

    /** 免广告 StateFlow，与 premium 独立，各自追踪对应 entitlement */
    public final StateFlow removeAds = FlowKt.asStateFlow(removeAdsState);
    public final StateFlow subscription = FlowKt.asStateFlow(subscriptionState);

    /** 当前活跃的 entitlement ID 集合 */
    public final MutableStateFlow entitlementsState = StateFlowKt.MutableStateFlow(v_2.a);

    public final StateFlow entitlements = FlowKt.asStateFlow(entitlementsState);

    /** 外部监听者集合 - 访问前必须在 synchronized(listeners) { } 内 */
    public final LinkedHashSet<RevenueCatSdkListener> listeners = new LinkedHashSet<>();

    public StatusRepository(OwnershipPrefs ownership) {
        this.ownership = ownership;
        this.config = new EntitlementIds();
    }

    public final void dispatchConfigHealthReport(ConfigHealthReport report) {
        // 先拷贝再迭代 - 避免回调中添加/移除 listener 导致的 ConcurrentModificationException
        Iterable<RevenueCatSdkListener> snapshot;
        synchronized(listeners) {
            snapshot = m.t1(listeners);
        }

        for (RevenueCatSdkListener listener : snapshot) {
            listener.onConfigHealthReport(report);
        }

    }

    public final void dispatchPaywallOutcome(PaywallOutcome outcome) {
        // 先拷贝再迭代 - 避免回调中添加/移除 listener 导致的 ConcurrentModificationException
        Iterable<RevenueCatSdkListener> snapshot;
        synchronized(listeners) {
            snapshot = m.t1(listeners);
        }
        for (RevenueCatSdkListener listener : snapshot) {
            listener.onPaywallOutcome( outcome);
        }
    }

    public final void dispatchPaywallEvent(String type, Map<String, String> value) {
        // 先拷贝再迭代 - 避免回调中添加/移除 listener 导致的 ConcurrentModificationException
        Iterable<RevenueCatSdkListener> snapshot;
        synchronized(listeners) {
            snapshot = m.t1(listeners);
        }
        for (RevenueCatSdkListener listener : snapshot) {
            listener.onPaywallEvent(type, value);
        }
    }

    /**
     * info must be non-null, since its entitlements are dereferenced immediately. All persisted
     * state goes through the preferences file reached from applicationContext.
     */
    public final void sync(Context applicationContext, CustomerInfo info, OwnershipSource source) {
        // 读取当前状态，对比后决定是否通知外部监听
        boolean wasPremium = ownership.hasPremiumAccess(applicationContext);
        // Both "was" flags are read before any write, because the remove-ads purchase and premium
        // revoke checks at the end compare them with the values written by this call.
        boolean wasRemoveAds = ownership.getPrefs(applicationContext).getBoolean("is_remove_ads", false);

        EntitlementInfos entitlementInfos = info.getEntitlements();
        // If a configured ID is missing from the entitlements, the lookup yields null, and the
        // checks below treat that as inactive with no product ID.
        EntitlementInfo premiumEnt = entitlementInfos.get(config.getPremium());
        EntitlementInfo removeAdsEnt = entitlementInfos.get(config.getRemoveAds());

        boolean isPremium = premiumEnt != null && premiumEnt.isActive();
        boolean isRemoveAds = removeAdsEnt != null && removeAdsEnt.isActive();

        OwnershipPrefs sub = ownership;
        // The product ID is taken even when the entitlement is inactive, so that an expired
        // product can be removed from its stored set below.
        String premiumProductId = premiumEnt != null ? premiumEnt.getProductIdentifier() : null;
        String removeAdsProductId = removeAdsEnt != null ? removeAdsEnt.getProductIdentifier() : null;
        Set<String> storedSubscriptionIds =
                sub.getPrefs(applicationContext).getStringSet("subscription_ids", v_2.a);
        // A null stored set starts a new empty LinkedHashSet, so the add and remove calls below
        // always have a set to work on.
        Set<String> subscriptionIds =
                storedSubscriptionIds != null ? m.x1(storedSubscriptionIds) : new LinkedHashSet<>();
        Set<String> storedRemoveAdsIds =
                sub.getPrefs(applicationContext).getStringSet("remove_ads_ids", v_2.a);
        Set<String> removeAdsIds =
                storedRemoveAdsIds != null ? m.x1(storedRemoveAdsIds) : new LinkedHashSet<>();
        Set<String> storedFeatureIds =
                sub.getPrefs(applicationContext).getStringSet("feature_ids", v_2.a);
        Set<String> featureIds =
                storedFeatureIds != null ? m.x1(storedFeatureIds) : new LinkedHashSet<>();
        // Example: stored subscription_ids is {"a"}, and the premium entitlement is inactive with
        // product "a". Then "a" is removed, the set becomes empty, and is_premium becomes false
        // unless feature_ids is non-empty. If the entitlement is absent, the product ID is null,
        // the set is left unchanged, and a previously stored product keeps premium on.
        if (isPremium && premiumProductId != null) {
            subscriptionIds.add(premiumProductId);
        } else if (premiumProductId != null) {
            subscriptionIds.remove(premiumProductId);
        }
        if (isRemoveAds && removeAdsProductId != null) {
            removeAdsIds.add(removeAdsProductId);
        } else if (removeAdsProductId != null) {
            removeAdsIds.remove(removeAdsProductId);
        }
        // feature_ids is only read and written back unchanged here, yet it alone can keep premium
        // true.
        boolean hasPremiumResult = !subscriptionIds.isEmpty() || !featureIds.isEmpty();
        boolean hasRemoveAdsResult = !removeAdsIds.isEmpty();
        // apply() updates the in-memory preferences at once and writes to disk later, which is why
        // the hasPremiumAccess read below already sees these values.
        sub.getPrefs(applicationContext).edit()
                .putBoolean("is_premium", hasPremiumResult)
                .putBoolean("is_remove_ads", hasRemoveAdsResult)
                .putStringSet("subscription_ids", subscriptionIds)
                .putStringSet("remove_ads_ids", removeAdsIds)
                .putStringSet("feature_ids", featureIds)
                .apply();

        // 对活跃 entitlement key 先转换再过滤，收集为 Set
        Set<String> activeKeys = info.getEntitlements().getActive().keySet();
        // The transformed and filtered key sequence is consumed once through its iterator, so
        // it is not re-evaluated.
        Sequence filteredKeys = SequencesKt.filter(SequencesKt.map(m.P0(activeKeys), new EntitlementKeyFunction(8)), new EntitlementKeyFunction(9));
        Iterator keyIterator = filteredKeys.iterator();
        // Zero keys leave v_2.a, one key uses setOf(first), and two or more are gathered into a
        // LinkedHashSet in iteration order. For example, keys "pro" and "ads" yield a two-element
        // LinkedHashSet.
        Set activeEntIds = v_2.a;
        if (keyIterator.hasNext()) {
            Object first = keyIterator.next();
            if (!keyIterator.hasNext()) {
                activeEntIds = SetsKt.setOf(first);
            } else {
                LinkedHashSet collected = new LinkedHashSet<>();
                activeEntIds = collected;
                collected.add(first);
                while (keyIterator.hasNext()) {
                    collected.add(keyIterator.next());
                }
            }
        }
        // The previous set is captured before the holder is overwritten, so that the comparison
        // below reflects this call's change.
        Set<String> previousEntitlements = (Set<String>) entitlementsState.getValue();
        sub.getPrefs(applicationContext).edit()
                .putStringSet("active_entitlement_ids", m.y1(activeEntIds))
                .apply();
        entitlementsState.setValue(activeEntIds);
        // Set equality compares elements, not set types, so listeners are told only when the
        // membership of the active set actually changes.
        if (!activeEntIds.equals(previousEntitlements)) {
            // 先拷贝再迭代 - 避免回调中添加/移除 listener 导致的 ConcurrentModificationException
            Iterable<RevenueCatSdkListener> snapshot;
            synchronized(listeners) {
                snapshot = m.t1(listeners);
            }
            for (RevenueCatSdkListener listener : snapshot) {
                listener.onActiveEntitlementsChanged(activeEntIds);
            }
        }

        // Both values are re-read after the writes. Because hasPremiumAccess applies the same rule
        // used to compute hasPremiumResult, isNowPremium always equals hasPremiumResult.
        boolean isNowPremium = ownership.hasPremiumAccess(applicationContext);
        boolean isNowRemoveAds = ownership.getPrefs(applicationContext).getBoolean("is_remove_ads", false);

        //UI状态更新
        SubscriptionStatus subStatus = SubscriptionStatus.NotSubscribed.INSTANCE;
        if (isNowPremium) {
            Set<String> currentSubscriptionIds =
                    sub.getPrefs(applicationContext).getStringSet("subscription_ids", v_2.a);
            // The product reported as Active is whichever element m.a1 picks from the stored
            // subscription_ids set. With several stored products, that choice depends on the set's
            // order.
            String productId = currentSubscriptionIds != null ? (String) m.a1(currentSubscriptionIds) : null;
            subStatus = new SubscriptionStatus.Active(productId);
        }
        // The state holders are updated only after the preferences are written, so observers and a
        // later hasPremiumAccess call agree.
        premiumState.setValue(isNowPremium);
        removeAdsState.setValue(isNowRemoveAds);
        subscriptionState.setValue(subStatus);


         // 记录同步结果
        Timber.d("[StatusRepository] sync source=%s premium=%b removeAds=%b activeCount=%d",
                        source, isNowPremium, isNowRemoveAds, ((Set<?>) entitlementsState.getValue()).size());

        //通知订阅状态，跳过 PAYWALL_PURCHASE 来源
        if (source != OwnershipSource.PAYWALL_PURCHASE) {
            // 先拷贝再迭代，避免回调内修改 listeners 导致 ConcurrentModificationException
            Iterable<RevenueCatSdkListener> snapshot;
            // For PAYWALL_PURCHASE only this status callback is skipped; the remove-ads and
            // premium-revoke callbacks below still fire for that source.
            synchronized(listeners) {
                snapshot = m.t1(listeners);
            }
            for (RevenueCatSdkListener listener : snapshot) {
                listener.onSubscriptionStatusChanged(subStatus);
            }
        }
        // 仅「首次从无到有」才视为购买
        if (!wasRemoveAds && isNowRemoveAds) {
            // Fires only on a false-to-true change of is_remove_ads, so repeated syncs while
            // remove-ads stays active notify listeners only once.
            Iterable<RevenueCatSdkListener> snapshot;
            synchronized(listeners) {
                snapshot = m.t1(listeners);
            }
            for (RevenueCatSdkListener listener : snapshot) {
                listener.onRemoveAdsPurchased();
            }
        }

        // 通知高级身份权益已被移除
        if (wasPremium && !isNowPremium) {
            // 先拷贝再迭代 - 避免回调中添加/移除 listener 导致的 ConcurrentModificationException
            Iterable<RevenueCatSdkListener> snapshot;
            synchronized(listeners) {
                snapshot = m.t1(listeners);
            }
            for (RevenueCatSdkListener listener : snapshot) {
                // The reason passed is always SUBSCRIPTION_EXPIRED, whatever emptied the
                // subscription and feature sets.
                listener.onPremiumRevoked(PremiumRevokeReason.SUBSCRIPTION_EXPIRED);
            }
        }
    }

}
