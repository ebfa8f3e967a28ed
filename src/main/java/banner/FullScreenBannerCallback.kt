/*
 * Dismiss callback of the RevenueCat paywall opened from a full-screen discount banner: the banner
 * flow for configType is over, which the caller hears through onSuccess.
 */
package banner

import androidx.fragment.app.FragmentManager
import androidx.appcompat.app.AppCompatActivity

class FullScreenBannerCallback(
    private val fragmentManager: FragmentManager,
    private val configType: String,
    private val host: AppCompatActivity,
    private val onSuccess: ((String) -> Unit)?,
    private val onShown: ((String, Any?) -> Unit)?,
    private val onFailure: ((String) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onSuccess?.invoke(configType)
    }
}
