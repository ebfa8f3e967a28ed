/*
 * The SDK instance's config: a raw override, else the bundled config kept by build(), else the
 * config saved by the last fetch (ConfigPrefs). Keyed blocks are read from the raw JSON.
 */
package engine

import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig as RemoveAdBannerConfig
import app.resources.IapSdk
import billing.config.ConfigPrefs
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import com.calnotec.inapp.sdk.data.model.RemoveAdsPopupConfig
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.google.gson.JsonNull
import com.google.gson.JsonObject

class IapConfigStore {
    @Volatile
    var bundledConfigModel: ConfigModel? = null

    @Volatile
    var bundledConfigJson: String? = null

    @Volatile
    var rawConfigOverride: String? = null

    private val context get() = IapSdk.getInstanceOrNull()?.application

    fun rawJson(): String? =
        rawConfigOverride ?: bundledConfigJson ?: context?.let { ConfigPrefs.getRawConfigJson(it) }

    fun current(): ConfigModel? =
        rawConfigOverride?.let { runCatching { SdkGson.fromJson(it, ConfigModel::class.java) }.getOrNull() }
            ?: bundledConfigModel
            ?: context?.let { ConfigPrefs.getSavedConfigModel(it) }

    fun currentConfig(): ConfigModel? = current()

    val currentConfigModel: ConfigModel? get() = current()

    val removeAdsPopup: RemoveAdsPopupConfig? get() = current()?.removeAdsPopup

    fun getExitPopupConfig(): ExitPopupConfig? = current()?.exitPopup

    /** The paywall screen blocks are top-level keys of the raw config. */
    fun getPaywallScreenConfigsJson(): String? = rawJson()

    fun getRemoveAdsBannerConfig(key: String): RemoveAdBannerConfig? = removeAdsBannerConfig(key)

    fun removeAdsBannerConfig(key: String): RemoveAdBannerConfig? {
        val raw = rawJson() ?: return current()?.removeAdsBanner
        return runCatching {
            val element = SdkGson.fromJson(raw, JsonObject::class.java)?.get(key)
            if (element != null && element !is JsonNull) SdkGson.fromJson(element.toString(), RemoveAdBannerConfig::class.java)
            else current()?.removeAdsBanner
        }.getOrNull()
    }
}
