/*
 * Reads and writes app settings in three SharedPreferences stores reached through a ConfigPrefs.
 * The IapStateStore preferences keep typed key/value pairs, the premium flag and the subscription
 * list. configPrefs keeps the raw config JSON and the serialized ConfigModel, and whatsNewPrefs
 * keeps the what's-new model. Keyed config lookups try the raw JSON first and fall back to fields
 * of the canonical ConfigModel. Objects go to JSON and back through the shared SdkGson instance.
 * Every write uses apply, so the value is visible in memory at once and is saved to disk in the
 * background.
 */
package app.billing5;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.calnotec.inapp.sdk.data.model.AppUpdateModel;
import com.calnotec.inapp.sdk.data.model.BannerConfig;
import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig;
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig;
import com.calnotec.inapp.sdk.data.model.SdkGson;

import java.util.List;

import app.billing8.AppConfigStore;
import billing.ConfigPrefs;
import billing.ConfigSource;
import billing.config.IapStateStore;
import logging.Logger2;
import logging.LoggerRegistry;

public final class PreferencesRepo implements AppConfigStore {
    /**
     * Declared as ConfigSource, but every method casts it to ConfigPrefs, so any other
     * implementation fails with ClassCastException on the first call.
     */
    public final ConfigSource store;

    public PreferencesRepo(ConfigSource configSource) {
        this.store = configSource;
    }

    // Parses the entry stored under the given key in the raw config JSON; null when missing or unreadable.
    public final Object parseFromRawJson(String key, Class type) {
        // Without stored raw JSON no entry can exist, so null is returned before any parsing.
        String string = ((ConfigPrefs) this.store).configPrefs.getString("config_raw_json", null);
        if (string == null) {
            return null;
        }
        try {
            SdkGson sdkGson = SdkGson.INSTANCE;
            JsonObject jsonObject = sdkGson.fromJson(string, JsonObject.class);
            JsonElement element = jsonObject != null ? jsonObject.get(key) : null;
            // A null lookup result and an explicit JSON null are treated alike; e.g. raw {"promo":
            // null} with key "promo" returns null.
            if (element == null || (element instanceof JsonNull)) {
                return null;
            }
            // The element is turned back into text and parsed again, so SdkGson maps it onto the
            // requested type.
            String json = element.toString();
            return sdkGson.fromJson(json, type);
        } catch (Exception e) {
            Logger2 logger = LoggerRegistry.logger;
            logger.tag("PreferencesRepo");
            logger.error(e, "parseFromRawJson: failed for key='%s'", key);
            return null;
        }
    }

    @Override
    public final void setLong(String key, long value) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        // Typed values go to the preferences that IapStateStore resolves from the ConfigPrefs
        // context, not to configPrefs, which holds the config entries.
        android.content.SharedPreferences.Editor edit = IapStateStore.INSTANCE.prefs(configPrefs.context).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    @Override
    public final void setString(String key, String value) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        android.content.SharedPreferences.Editor edit = IapStateStore.INSTANCE.prefs(configPrefs.context).edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        return IapStateStore.INSTANCE.prefs(configPrefs.context).getLong(key, defaultValue);
    }

    @Override
    public final void setBoolean(String key, boolean value) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        android.content.SharedPreferences.Editor edit = IapStateStore.INSTANCE.prefs(configPrefs.context).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    @Override
    public final void setInt(String key, int value) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        android.content.SharedPreferences.Editor edit = IapStateStore.INSTANCE.prefs(configPrefs.context).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        return IapStateStore.INSTANCE.prefs(configPrefs.context).getBoolean(key, defaultValue);
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        return IapStateStore.INSTANCE.prefs(configPrefs.context).getInt(key, defaultValue);
    }

    @Override
    public final void setConfigModel(ConfigModel configModel) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        android.content.SharedPreferences.Editor edit = configPrefs.configPrefs.edit();
        // The whole model is stored as one JSON string under config_model in configPrefs.
        edit.putString("config_model", SdkGson.INSTANCE.toJson(configModel));
        edit.apply();
    }

    @Override
    public final AppUpdateModel getWhatsNewConfig() {
        // Returns null until setWhatsNewConfig has saved a model; otherwise the stored JSON is
        // parsed back into an AppUpdateModel.
        String string = ((ConfigPrefs) this.store).whatsNewPrefs.getString("WHATS_NEW_CONFIG_MODEL", null);
        if (string == null) {
            return null;
        }
        return SdkGson.INSTANCE.fromJson(string, AppUpdateModel.class);
    }

    @Override
    public final boolean getPremiumFlag() {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        // Reads the same store and key that getBoolean("is_premium", false) would read, so it
        // stays false until setPremiumFlag or setBoolean writes that key.
        return IapStateStore.INSTANCE.prefs(configPrefs.context).getBoolean("is_premium", false);
    }

    @Override
    public final void setPremiumFlag(boolean value) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        android.content.SharedPreferences.Editor edit = IapStateStore.INSTANCE.prefs(configPrefs.context).edit();
        edit.putBoolean("is_premium", value);
        edit.apply();
    }

    @Override
    public final void setWhatsNewConfig(AppUpdateModel appUpdateModel) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        android.content.SharedPreferences.Editor edit = configPrefs.whatsNewPrefs.edit();
        edit.putString("WHATS_NEW_CONFIG_MODEL", SdkGson.INSTANCE.toJson(appUpdateModel));
        edit.apply();
    }

    @Override
    public final String getString(String key, String defaultValue) {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        String string = IapStateStore.INSTANCE.prefs(configPrefs.context).getString(key, defaultValue);
        // A null lookup is mapped back to defaultValue, so the result is null only when
        // defaultValue itself is null.
        return string == null ? defaultValue : string;
    }

    @Override
    public final List getSubscriptionInfoList() {
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        // An absent list defaults to the empty JSON array "[]", and the null check covers a null
        // result too, so the parser always gets a JSON string.
        String string = IapStateStore.INSTANCE.prefs(configPrefs.context).getString("subscription_info_list", "[]");
        if (string == null) {
            string = "[]";
        }
        return SdkGson.INSTANCE.subscriptionInfoList(string);
    }

    @Override
    public final BannerConfig getLegacyBannerConfigByKey(String key) {
        // The raw JSON entry wins over the canonical removeAdBanner field; the fallback runs when
        // the key is absent, null or fails to parse.
        BannerConfig bannerConfig = (BannerConfig) parseFromRawJson(key, BannerConfig.class);
        if (bannerConfig != null) {
            Logger2 logger = LoggerRegistry.logger;
            logger.tag("PreferencesRepo");
            logger.log("getLegacyBannerConfigByKey: resolved key='%s' from raw RC JSON (planId='%s')", key, bannerConfig.getPlanId());
            return bannerConfig;
        }
        ConfigPrefs configPrefs = (ConfigPrefs) this.store;
        String string = configPrefs.configPrefs.getString("config_raw_json", null);
        Logger2 logger = LoggerRegistry.logger;
        logger.tag("PreferencesRepo");
        // Logs only whether raw JSON exists and its length, never its content; e.g. with no raw
        // JSON it logs rawJson=null, length=0.
        logger.log("getLegacyBannerConfigByKey: key='%s' NOT found in raw JSON (rawJson=%s, length=%d) — falling back to canonical removeAdBanner", key, string == null ? "null" : "present", string != null ? string.length() : 0);
        ConfigModel config = configPrefs.getConfig();
        // Returns null when no ConfigModel is available, and also when the model has no
        // removeAdBanner.
        BannerConfig removeAdBanner = config != null ? config.getRemoveAdBanner() : null;
        logger.tag("PreferencesRepo");
        logger.log("getLegacyBannerConfigByKey: fallback removeAdBanner planId='%s'", removeAdBanner != null ? removeAdBanner.getPlanId() : null);
        return removeAdBanner;
    }

    @Override
    public final RemoveAdsBannerConfig getRemoveAdsBannerConfigByKey(String key) {
        // Same lookup order as getLegacyBannerConfigByKey, but typed as RemoveAdsBannerConfig and
        // falling back to the canonical removeAdsBanner field.
        RemoveAdsBannerConfig bannerConfig = (RemoveAdsBannerConfig) parseFromRawJson(key, RemoveAdsBannerConfig.class);
        if (bannerConfig != null) {
            Logger2 logger = LoggerRegistry.logger;
            logger.tag("PreferencesRepo");
            logger.log("getRemoveAdsBannerConfigByKey: resolved key='%s' from raw RC JSON", key);
            return bannerConfig;
        }
        ConfigModel config = ((ConfigPrefs) this.store).getConfig();
        RemoveAdsBannerConfig removeAdsBanner = config != null ? config.getRemoveAdsBanner() : null;
        Logger2 logger = LoggerRegistry.logger;
        logger.tag("PreferencesRepo");
        logger.log("getRemoveAdsBannerConfigByKey: key='%s' not found in raw JSON — using canonical removeAdsBanner (planId=%s)", key, removeAdsBanner != null ? removeAdsBanner.getPlanId() : null);
        return removeAdsBanner;
    }

    @Override
    public final ConfigModel getConfigModel() {
        return ((ConfigPrefs) this.store).getConfig();
    }

    @Override
    public final RewardedPopupConfig getRewardedPopupConfigByKey(String key) {
        RewardedPopupConfig rewardedPopupConfig = (RewardedPopupConfig) parseFromRawJson(key, RewardedPopupConfig.class);
        if (rewardedPopupConfig != null) {
            Logger2 logger = LoggerRegistry.logger;
            logger.tag("PreferencesRepo");
            logger.log("getRewardedPopupConfigByKey: resolved key='%s' from raw RC JSON", key);
            return rewardedPopupConfig;
        } else if (!key.equals("rewarded_vs_go_pro_popup")) {
            Logger2 logger = LoggerRegistry.logger;
            logger.tag("PreferencesRepo");
            logger.log("getRewardedPopupConfigByKey: key='%s' not found", key);
            return null;
        } else {
            ConfigModel config = ((ConfigPrefs) this.store).getConfig();
            if (config != null) {
                return config.getRewardedVsGoProPopup();
            }
            return null;
        }
    }
}
