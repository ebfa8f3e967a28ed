/*
 * Keeps purchase state in one private SharedPreferences file: premium and remove-ads flags, sets
 * of owned product ids by kind, per-product JSON metadata, pending acknowledgement tokens and
 * popup markers. Ownership writes hold one shared lock and, once the edit is queued, call
 * PurchaseStateStore.publishFromPrefs. Because apply updates the in-memory preferences at once,
 * that call sees the values just written. Call migrate once before reading flags, so the older
 * keys are copied in. saveOwnershipState replaces the whole ownership snapshot in one edit, while
 * the add and remove methods change a single product.
 */
package billing.config

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.reflect.TypeToken
import com.calnotec.inapp.sdk.data.model.SdkGson
import java.lang.reflect.Type
import app.paywall6.PurchaseStateStore

/**
 * Singleton storage for in-app purchase state.
 */
object IapStateStore {

    const val FILE_NAME = "iap_sdk_state_prefs"

    const val KEY_IS_PREMIUM = "iap_v2_is_premium"
    const val KEY_IS_REMOVE_ADS = "iap_v2_is_remove_ads"
    const val KEY_OWNED_SUBSCRIPTIONS = "iap_v2_owned_subscriptions"
    const val KEY_OWNED_REMOVE_ADS = "iap_v2_owned_remove_ads"
    const val KEY_OWNED_FEATURE_UNLOCKS = "iap_v2_owned_feature_unlocks"
    const val KEY_PENDING_ACK_TOKENS = "iap_v2_pending_ack_tokens"
    const val KEY_PENDING_REMOVE_ADS_POPUP = "iap_v2_pending_remove_ads_popup"
    const val KEY_PENDING_REMOVE_ADS_POPUP_QUEUED_AT = "iap_v2_pending_remove_ads_popup_queued_at"
    const val KEY_PENDING_DISCOUNT_POPUP_SURFACE = "iap_v2_pending_discount_popup_surface"

    /**
     * Shared by every synchronized method and by withOwnershipLock, so callers can group several
     * reads and writes with the store's own updates.
     */
    private val lock = Any()
    /**
     * A parameterized Type is needed because generic erasure would otherwise make Gson decode the
     * map values as plain maps instead of OwnedProductMeta.
     */
    private val mapType: Type = TypeToken.getParameterized(Map::class.java, String::class.java, OwnedProductMeta::class.java).type

    /** Runs [block] while holding the same lock used for ownership mutations. */
    fun <T> withOwnershipLock(block: () -> T): T = synchronized(lock) { block() }

    fun migrate(context: Context) {
        val prefs = prefs(context)
        // The marker is written in the same edit as the copied flags, so the copy runs at most
        // once per install.
        if (prefs.getBoolean("iap_v2_migration_done", false)) return
        val appContext = context.applicationContext
        val oldDefault = PreferenceManager.getDefaultSharedPreferences(appContext)
        val oldAppConfig = appContext.getSharedPreferences("app_config_prefs", Context.MODE_PRIVATE)
        // A flag counts as set if either old source has it; for example, false in the default
        // prefs and true in app_config_prefs gives true.
        val oldPremium = oldDefault.getBoolean("is_premium", false) || oldAppConfig.getBoolean("is_premium", false)
        val oldRemoveAds = oldDefault.getBoolean("is_remove_ads", false) || oldAppConfig.getBoolean("is_remove_ads", false)
        prefs.edit().apply {
            putBoolean(KEY_IS_PREMIUM, oldPremium)
            putBoolean(KEY_IS_REMOVE_ADS, oldRemoveAds)
            putBoolean("iap_v2_migration_done", true)
            apply()
        }
        PurchaseStateStore.publishFromPrefs(context)
    }

    /**
     * Resolving through applicationContext makes every caller, whether an Activity or a Service,
     * reach the same file.
     */
    fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun isPremium(context: Context): Boolean = prefs(context).getBoolean(KEY_IS_PREMIUM, false)

    /**
     * The lock makes the write and the publish one step relative to other ownership changes.
     */
    fun setIsPremium(context: Context, value: Boolean) = synchronized(lock) {
        prefs(context).edit().putBoolean(KEY_IS_PREMIUM, value).apply()
        PurchaseStateStore.publishFromPrefs(context)
    }

    fun isRemoveAds(context: Context): Boolean = prefs(context).getBoolean(KEY_IS_REMOVE_ADS, false)

    fun setIsRemoveAds(context: Context, value: Boolean) = synchronized(lock) {
        prefs(context).edit().putBoolean(KEY_IS_REMOVE_ADS, value).apply()
        PurchaseStateStore.publishFromPrefs(context)
    }

    fun getOwnedSubscriptions(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_OWNED_SUBSCRIPTIONS, emptySet()) ?: emptySet()

    fun setOwnedSubscriptions(context: Context, products: Set<String>) = synchronized(lock) {
        prefs(context).edit().putStringSet(KEY_OWNED_SUBSCRIPTIONS, products).apply()
        PurchaseStateStore.publishFromPrefs(context)
    }

    fun getOwnedRemoveAdsProducts(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_OWNED_REMOVE_ADS, emptySet()) ?: emptySet()

    fun setOwnedRemoveAdsProducts(context: Context, products: Set<String>) = synchronized(lock) {
        prefs(context).edit().putStringSet(KEY_OWNED_REMOVE_ADS, products).apply()
        PurchaseStateStore.publishFromPrefs(context)
    }

    fun getOwnedFeatureUnlocks(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_OWNED_FEATURE_UNLOCKS, emptySet()) ?: emptySet()

    fun setOwnedFeatureUnlocks(context: Context, products: Set<String>) = synchronized(lock) {
        prefs(context).edit().putStringSet(KEY_OWNED_FEATURE_UNLOCKS, products).apply()
        PurchaseStateStore.publishFromPrefs(context)
    }

    fun addOwnedSubscription(context: Context, productId: String) =
        appendToPrefsSet(context, KEY_OWNED_SUBSCRIPTIONS, productId)

    fun addOwnedRemoveAds(context: Context, productId: String) =
        appendToPrefsSet(context, KEY_OWNED_REMOVE_ADS, productId)

    fun addOwnedFeatureUnlock(context: Context, productId: String) =
        appendToPrefsSet(context, KEY_OWNED_FEATURE_UNLOCKS, productId)

    /**
     * The read, copy and write happen under the lock, so two concurrent appends cannot overwrite
     * each other's id. Adding an id that is already present leaves the set unchanged but still
     * writes and publishes.
     */
    private fun appendToPrefsSet(context: Context, key: String, productId: String) = synchronized(lock) {
        val prefs = prefs(context)
        val current = prefs.getStringSet(key, emptySet()) ?: emptySet()
        // The set returned by getStringSet must not be modified in place, so a copy is changed and
        // stored.
        val updated = current.toMutableSet().apply { add(productId) }
        prefs(context).edit().putStringSet(key, updated).apply()
        PurchaseStateStore.publishFromPrefs(context)
    }

    /**
     * toSet returns a copy, so callers cannot change the stored set.
     */
    fun getPendingAckTokens(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_PENDING_ACK_TOKENS, emptySet())!!.toSet()

    fun addPendingAckToken(context: Context, token: String) {
        val pending = prefs(context).getStringSet(KEY_PENDING_ACK_TOKENS, emptySet())!!.toMutableSet()
        pending += token
        prefs(context).edit().putStringSet(KEY_PENDING_ACK_TOKENS, pending).apply()
    }

    fun removePendingAckToken(context: Context, token: String) {
        val pending = prefs(context).getStringSet(KEY_PENDING_ACK_TOKENS, emptySet())!!.toMutableSet()
        // The write only happens when the token was present, so removing an unknown token changes
        // nothing.
        if (pending.remove(token)) {
            prefs(context).edit().putStringSet(KEY_PENDING_ACK_TOKENS, pending).apply()
        }
    }

    /**
     * Each product gets its own key; for product "p1" the key is iap_v2_product_type_p1.
     */
    fun setProductBillingType(context: Context, productId: String, billingType: String) {
        prefs(context).edit().putString("iap_v2_product_type_$productId", billingType).apply()
    }

    fun getProductBillingType(context: Context, productId: String): String? =
        prefs(context).getString("iap_v2_product_type_$productId", null)

    /** Stored as JSON per productId (persisted with ownership state). [saveOwnershipState] merges new entries on top. */
    fun getOwnedProductMeta(context: Context): Map<String, OwnedProductMeta> = synchronized(lock) {
        loadOwnedProductMeta(context)
    }

    /**
     * Replaces any existing entry for the same productId. Unlike the flag and set writers, this
     * does not call publishFromPrefs.
     */
    fun putOwnedProductMeta(context: Context, productId: String, meta: OwnedProductMeta) = synchronized(lock) {
        val updated = loadOwnedProductMeta(context).toMutableMap().apply { put(productId, meta) }
        prefs(context).edit().putString("iap_v2_owned_product_meta", SdkGson.toJson(updated)).apply()
    }

    private fun loadOwnedProductMeta(context: Context): Map<String, OwnedProductMeta> {
        // If the stored value is missing, blank or not valid JSON, this returns an empty map, so
        // the next metadata write starts from nothing.
        val raw = prefs(context).getString("iap_v2_owned_product_meta", null).orEmpty()
        if (raw.isBlank()) return emptyMap()
        return runCatching { SdkGson.fromJson<Map<String, OwnedProductMeta>>(raw, mapType) }.getOrElse { emptyMap() }
    }

    /**
     * Writes flags, owned product sets and metadata in one edit; metadata is kept only for products in the given sets.
     */
    fun saveOwnershipState(
        context: Context,
        isPremium: Boolean,
        isRemoveAds: Boolean,
        ownedSubscriptions: Set<String>,
        ownedAdsRemoved: Set<String>,
        ownedFeatureUnlocks: Set<String>,
        ownerMetadata: Map<String, OwnedProductMeta> = emptyMap()
    ) = synchronized(lock) {
        // For example, subscriptions {a}, remove-ads {b} and no feature unlocks give the union {a,
        // b}.
        val unionIds = ownedSubscriptions + ownedAdsRemoved + ownedFeatureUnlocks
        // Metadata for ids outside the union is dropped; with old metadata for {a, c}, only a
        // survives.
        val mergedOldMeta = loadOwnedProductMeta(context)
            .filterKeys { unionIds.contains(it) }
        // On the right side of map plus, the incoming entries win on key clashes. With incoming
        // metadata for {b, d}, the result holds the old a and the new b, and d is dropped.
        val mergedMeta = mergedOldMeta + ownerMetadata.filterKeys { unionIds.contains(it) }
        // All keys go into one editor, so readers never see the flags from one snapshot and the
        // sets from another.
        prefs(context).edit().apply {
            putBoolean(KEY_IS_PREMIUM, isPremium)
            putBoolean(KEY_IS_REMOVE_ADS, isRemoveAds)
            putStringSet(KEY_OWNED_SUBSCRIPTIONS, ownedSubscriptions)
            putStringSet(KEY_OWNED_REMOVE_ADS, ownedAdsRemoved)
            putStringSet(KEY_OWNED_FEATURE_UNLOCKS, ownedFeatureUnlocks)
            putString("iap_v2_owned_product_meta", SdkGson.toJson(mergedMeta))
            apply()
        }
        PurchaseStateStore.publishFromPrefs(context)
    }

    /** Removes a single one-time product; subscriptions and other purchases are kept. */
    fun removeOwnedOneTime(context: Context, productId: String) = synchronized(lock) {
        // Subscriptions are never changed here; they are read only to decide the premium flag.
        val newRemoveAds = getOwnedRemoveAdsProducts(context) - productId
        val newFeatures = getOwnedFeatureUnlocks(context) - productId
        val subs = getOwnedSubscriptions(context)
        // Membership is checked against the sets as they were before removal, to tell whether this
        // product was really dropped.
        val clearedRemoveAds = getOwnedRemoveAdsProducts(context).contains(productId)
        val clearedFeatures = getOwnedFeatureUnlocks(context).contains(productId)
        val meta = loadOwnedProductMeta(context).toMutableMap().apply { remove(productId) }
        prefs(context).edit().apply {
            putStringSet(KEY_OWNED_REMOVE_ADS, newRemoveAds)
            putStringSet(KEY_OWNED_FEATURE_UNLOCKS, newFeatures)
            putString("iap_v2_owned_product_meta", SdkGson.toJson(meta))
            // Remove-ads is cleared only if this product was a remove-ads product and no other one
            // remains. If other remove-ads products remain, or the id was not in the set, the flag
            // is left as it is.
            if (clearedRemoveAds && newRemoveAds.isEmpty()) {
                putBoolean(KEY_IS_REMOVE_ADS, false)
            }
            // Premium is cleared only when the product was a feature unlock and no subscriptions
            // or feature unlocks remain. For example, with subscriptions {} and features {x},
            // removing x sets it false, but with subscriptions {s} it stays true.
            if (clearedFeatures && subs.isEmpty() && newFeatures.isEmpty()) {
                putBoolean(KEY_IS_PREMIUM, false)
            }
            apply()
        }
        PurchaseStateStore.publishFromPrefs(context)
    }

    fun hasPendingRemoveAdsPopup(context: Context): Boolean {
        val prefs = prefs(context)
        if (!prefs.getBoolean(KEY_PENDING_REMOVE_ADS_POPUP, false)) return false
        val queuedAt = prefs.getLong(KEY_PENDING_REMOVE_ADS_POPUP_QUEUED_AT, 0L)
        // The marker expires after 86,400,000 ms (24 hours). An expired marker is cleared and
        // reported as false, and so is a flag with no stored timestamp, since the default of 0 is
        // always older than that.
        if (System.currentTimeMillis() - queuedAt > 24 * 60 * 60 * 1000) {
            setPendingRemoveAdsPopup(context, false)
            return false
        }
        return true
    }

    /**
     * Setting true again resets the timestamp and restarts the 24-hour window. Setting false
     * removes the timestamp along with the flag.
     */
    fun setPendingRemoveAdsPopup(context: Context, value: Boolean) {
        val editor = prefs(context).edit()
        editor.putBoolean(KEY_PENDING_REMOVE_ADS_POPUP, value)
        if (value) {
            editor.putLong(KEY_PENDING_REMOVE_ADS_POPUP_QUEUED_AT, System.currentTimeMillis())
        } else {
            editor.remove(KEY_PENDING_REMOVE_ADS_POPUP_QUEUED_AT)
        }
        editor.apply()
    }

    fun getPendingDiscountPopupSurface(context: Context): String? =
        prefs(context).getString(KEY_PENDING_DISCOUNT_POPUP_SURFACE, null)

    /**
     * Passing null removes the key, so the getter returns null again instead of a stale surface.
     */
    fun setPendingDiscountPopupSurface(context: Context, surface: String?) {
        prefs(context).edit().apply {
            if (surface != null) putString(KEY_PENDING_DISCOUNT_POPUP_SURFACE, surface)
            else remove(KEY_PENDING_DISCOUNT_POPUP_SURFACE)
            apply()
        }
    }
}
