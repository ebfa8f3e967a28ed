/*
 * Where the billing layer reads the stored IAP config from; ConfigPrefs is the implementation.
 */
package billing

import com.calnotec.inapp.sdk.data.model.ConfigModel

interface ConfigSource {
    fun getConfig(): ConfigModel?
}
