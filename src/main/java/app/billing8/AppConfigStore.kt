/*
 * Declares a settings store with typed getters and setters addressed by string key, each getter
 * taking a fallback default. It also exposes mutable holders for the parsed config and update
 * models and a premium flag, along with lookups for popup, banner and subscription configs.
 */
package app.billing8

import com.calnotec.inapp.sdk.data.model.AppUpdateModel
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

interface AppConfigStore {

    var configModel: ConfigModel?

    fun getBoolean(key: String, default: Boolean = false): Boolean

    fun getString(key: String, default: String = ""): String

    fun getInt(key: String, default: Int = 0): Int

    fun getLong(key: String, default: Long = 0L): Long

    fun setBoolean(key: String, value: Boolean)

    fun setString(key: String, value: String)

    fun setInt(key: String, value: Int)

    fun setLong(key: String, value: Long)

    var whatsNewConfig: AppUpdateModel?

    var premiumFlag: Boolean

    fun getRewardedPopupConfigByKey(key:String): RewardedPopupConfig

    fun getLegacyBannerConfigByKey(key:String): BannerConfig

    /**
     * Unlike the other two lookups, this one may return null, so callers must handle a key with no
     * config.
     */
    fun getRemoveAdsBannerConfigByKey(key:String): RemoveAdsBannerConfig?

    fun getSubscriptionInfoList(): List<SubscriptionInfo>

}
