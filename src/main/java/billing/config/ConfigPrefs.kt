/*
 * Persists app configuration and purchase-related flags in one private SharedPreferences file,
 * plus a separate file for the what's-new update model. Config is kept as two entries, the raw
 * JSON text and a re-serialised ConfigModel. saveConfigPair writes the two together, and
 * hasSavedIapConfig checks them together. primeOrReconcileConfigPrefs handles an incoming remote
 * config: it overwrites the stored pair for premium users or when nothing valid is stored, and
 * otherwise merges the incoming raw JSON with the stored one. The typed getters and setters, the
 * subscription price and trial lookups, and the paywall flag all use that same file by key.
 */
package billing.config

import android.content.Context
import android.widget.Toast
import androidx.core.content.edit
import app.paywall6.Bundled
import app.paywall6.ConfigSource
import app.paywall6.OverrideSource
import app.paywall6.Pending
import app.paywall6.RemoteState
import com.google.gson.Gson
import com.calnotec.inapp.sdk.data.model.AppUpdateModel
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import billing.config.ConfigJsonMerge as AppPrefs

object ConfigPrefs {

/**
 * All config, flags and subscription data below share this file; the what's-new model uses its own
 * file declared further down.
 */
private const val PREF_NAME = "app_config_prefs"
private const val MODEL_KEY = "config_model"
private const val RAW_JSON_KEY = "config_raw_json"

/**
 * These are preference key strings, not booleans; inside primeOrReconcileConfigPrefs the isPremium
 * parameter shadows this constant.
 */
const val isPremium = "is_premium"
const val isRemoveAds = "is_remove_ads"

const val isPaywallShowing = "is_paywall_showing"

fun saveRawConfigJson(context: Context, rawJson: String) {
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    prefs.edit { putString(RAW_JSON_KEY, rawJson) }
}


fun getRawConfigJson(context: Context): String? {
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    return prefs.getString(RAW_JSON_KEY, null)
}

fun saveConfigModelToPrefs(context: Context, model: ConfigModel) {
    val json = SdkGson.toJson(model)
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    prefs.edit { putString(MODEL_KEY, json) }
}

/**
 * Both keys are put in one edit block, so they are applied as a single batch rather than as two
 * separate writes.
 */
fun saveConfigPair(context: Context, model: ConfigModel, rawJson: String) {
    val modelJson = SdkGson.toJson(model)
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    prefs.edit {
        putString(MODEL_KEY, modelJson)
        putString(RAW_JSON_KEY, rawJson)
    }
}

/**
 * Returns null when nothing is stored; a stored string that is not valid JSON for ConfigModel
 * makes Gson throw, which hasSavedIapConfig catches.
 */
fun getSavedConfigModel(context: Context): ConfigModel? {
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    val json = prefs.getString(MODEL_KEY, null)
    return json?.let { SdkGson.fromJson(it, ConfigModel::class.java) }
}

fun saveConfigSource(context: Context, source: ConfigSource) {
    // Pending is never persisted, so a later read returns the settled source saved last, or null.
    if (source is Pending) return
    val name = when (source) {
        Bundled -> "Bundled"
        RemoteState -> "Remote"
        OverrideSource -> "Override"
        Pending -> return
    }
    // The stored names must match the strings read back in getSavedConfigSource; any other or
    // missing value reads as null.
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    prefs.edit { putString("config_source", name) }
}

fun getSavedConfigSource(context: Context): ConfigSource? {
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    return when (prefs.getString("config_source", null)) {
        "Remote" -> RemoteState
        "Override" -> OverrideSource
        "Bundled" -> Bundled
        else -> null
    }
}

fun hasSavedIapConfig(context: Context): Boolean {
    // True only when the raw JSON is non-blank and parses as ConfigModel, and the stored model
    // entry exists and parses too; an exception in either parse yields false.
    val raw = getRawConfigJson(context)?.takeIf { it.isNotBlank() } ?: return false
    return runCatching<Boolean> {
        SdkGson.fromJson(raw, ConfigModel::class.java)
        getSavedConfigModel(context) != null
    }.getOrDefault(false)
}

fun clearSavedConfigSource(context: Context) {
    val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    prefs.edit { remove("config_source") }
}

fun getPriceAndCurrency(context: Context, productId: String): Pair<Double?, String> {
    // The list is read as a JSON array under this key, defaulting to "[]" so an unset list gives
    // an empty list and no match.
    val jsonString = getStringPref(context, "subscription_info_list", "[]")
    val subscriptionList = SdkGson.subscriptionInfoList(jsonString)
    val subscriptionInfo = subscriptionList.find { it.productId == productId }
    // With no matching productId the result is 0.0 and an empty currency code.
    return Pair(
        if (subscriptionInfo != null) subscriptionInfo.numericPrice else 0.0,
        subscriptionInfo?.currencyCode ?: ""
    )
}

fun hasFreeTrial(context: Context, productId: String): Pair<Boolean, String> {
    val jsonString = getStringPref(context, "subscription_info_list", "[]")
    val subscriptionList = SdkGson.subscriptionInfoList(jsonString)
    val subscriptionInfo = subscriptionList.find { it.productId == productId }

    // A missing product yields false and, through formatTrialDuration(null), the text "Unknown".
    val hasTrialValue = subscriptionInfo?.hasFreeTrial ?: false
    val formattedDuration = formatTrialDuration(subscriptionInfo?.trialDuration)

    return Pair(hasTrialValue, formattedDuration)
}

/**
 * Reads an ISO 8601 style period: the text between "P" and the unit letter is the count, so "P3D"
 * gives "3 days" and "P1W" gives "1 week". Units are tested in the order D, W, M, Y and the first
 * letter present decides; a count that is not an integer becomes 0.
 */
fun formatTrialDuration(duration: String?): String {
    if (duration.isNullOrEmpty()) return "Unknown"

    return try {
        when {
            duration.contains("D") -> {
                val days =
                    duration.substringAfter("P").substringBefore("D").toIntOrNull() ?: 0
                "$days day${if (days > 1) "s" else ""}"
            }

            duration.contains("W") -> {
                val weeks =
                    duration.substringAfter("P").substringBefore("W").toIntOrNull() ?: 0
                "$weeks week${if (weeks > 1) "s" else ""}"
            }

            duration.contains("M") -> {
                val months =
                    duration.substringAfter("P").substringBefore("M").toIntOrNull() ?: 0
                "$months month${if (months > 1) "s" else ""}"
            }

            duration.contains("Y") -> {
                val years =
                    duration.substringAfter("P").substringBefore("Y").toIntOrNull() ?: 0
                "$years year${if (years > 1) "s" else ""}"
            }

            else -> "Unknown"
        }
    } catch (e: Exception) {
        "Unknown"
    }
}

fun primeOrReconcileConfigPrefs(
    context: Context,
    remote: ConfigModel,
    remoteRaw: String,
    isPremium: Boolean
): Boolean {
    // Premium users always take the incoming config as is, and so does any case where no stored
    // pair parses.
    if (isPremium || !hasSavedIapConfig(context)) {
        saveConfigPair(context, remote, remoteRaw)
        return true
    }

    // Merge the incoming raw config with the saved one; fall back to the incoming model if the result does not parse
    val savedRaw = getRawConfigJson(context)!!
    val merged = AppPrefs.merge(remoteRaw, savedRaw)
    val mergedModel = runCatching {
        SdkGson.fromJson(merged.json, ConfigModel::class.java)
    }.getOrNull() ?: remote
    // The merged JSON text is stored even when it did not parse, paired with the incoming model in
    // that case.
    saveConfigPair(context, mergedModel, merged.json)
    return true
}

fun setPaywallShowing(context: Context, value: Boolean) {
    setBooleanPref(context, isPaywallShowing, value)
}

/**
 * Passes the key constant of the same name; the flag reads false until setPaywallShowing stores a
 * value.
 */
fun isPaywallShowing(context: Context): Boolean {
    return getBooleanPref(context, isPaywallShowing)
}

/**
 * Ads are hidden if either purchase state held by IapStateStore is set.
 */
fun shouldHideAds(context: Context): Boolean {
    return isPremiumUser(context) || isRemoveAdsPurchased(context)
}

fun isPremiumUser(context: Context): Boolean {
    return IapStateStore.isPremium(context)
}

fun isRemoveAdsPurchased(context: Context): Boolean {
    return IapStateStore.isRemoveAds(context)
}

fun getBooleanPref(context: Context, key: String, defaultValue: Boolean = false): Boolean {
    val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    return sharedPref.getBoolean(key, defaultValue)
}

fun setBooleanPref(context: Context, key: String, value: Boolean) {
    val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    sharedPref.edit { putBoolean(key, value) }
}

/**
 * Every typed accessor shares PREF_NAME, so a key must keep one type: reading a key stored as
 * another type makes SharedPreferences throw ClassCastException.
 */
fun getStringPref(context: Context, key: String, defaultValue: String = ""): String {
    val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    return sharedPref.getString(key, defaultValue).toString()
}

fun setStringPref(context: Context, key: String, value: String) {
    val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    sharedPref.edit { putString(key, value) }
}

fun getIntPref(context: Context, key: String, defaultValue: Int = 0): Int {
    val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    return sharedPref.getInt(key, defaultValue)
}

fun setIntPref(context: Context, key: String, value: Int) {
    val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    sharedPref.edit { putInt(key, value) }
}

fun getLongPref(context: Context, key: String, defaultValue: Long = 0L): Long {
    val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    return sharedPref.getLong(key, defaultValue)
}

fun setLongPref(context: Context, key: String, value: Long) {
    val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    sharedPref.edit { putLong(key, value) }
}

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

private const val PREFS_NAME_WHATS_NEW = "PREFS_NAME_WHATS_NEW"
private const val WHATS_NEW_CONFIG_MODEL = "WHATS_NEW_CONFIG_MODEL"

/**
 * Written and read with a plain Gson instance rather than SdkGson, in a preferences file separate
 * from the main config.
 */
fun saveWhatsNewConfigModelToPrefs(context: Context, model: AppUpdateModel) {
    val json = Gson().toJson(model)
    val prefs = context.getSharedPreferences(PREFS_NAME_WHATS_NEW, Context.MODE_PRIVATE)
    prefs.edit { putString(WHATS_NEW_CONFIG_MODEL, json) }
}

fun getWhatsNewSavedConfigModel(context: Context): AppUpdateModel? {
    val prefs = context.getSharedPreferences(PREFS_NAME_WHATS_NEW, Context.MODE_PRIVATE)
    val json = prefs.getString(WHATS_NEW_CONFIG_MODEL, null)
    return json?.let {
        Gson().fromJson(
            it,
            object : com.google.gson.reflect.TypeToken<AppUpdateModel>() {}
        )
    }
}

/**
 * Reads from the main config model; -1 means there is no saved model or no value set.
 */
fun getInAppUpdateType(context: Context): Int {
    val savedConfig = getSavedConfigModel(context)
    return savedConfig?.inAppUpdateType ?: -1
}

/**
 * Reads from the what's-new model instead, and defaults to 0 rather than -1 when it is absent.
 */
fun getInAppUpdateTypeInner(context: Context): Int {
    val whatsNewConfig = getWhatsNewSavedConfigModel(context)
    return whatsNewConfig?.iapType ?: 0
}
}
