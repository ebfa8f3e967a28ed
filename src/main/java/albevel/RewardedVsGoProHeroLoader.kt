/*
 * The rewarded popup's hero image loader (loadRewardedVsGoProHero) under the object name the popup
 * calls it through.
 */
package albevel

import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.resources.IapSdk
import com.calnotec.inapp.sdk.data.model.VariantConfig

object RewardedVsGoProHeroBinder {
    fun loadRewardedVsGoProHero(imageView: ImageView, fragment: Fragment, remoteConfig: VariantConfig?, sdk: IapSdk) =
        albevel.loadRewardedVsGoProHero(imageView, fragment, remoteConfig, sdk)
}
