/*
 * Shows a loaded Mintegral splash ad as an app-open ad. It adds a new RelativeLayout to the
 * activity's content view and passes that layout, with the bid token, to the splash handler held
 * by the base class's splash wrapper.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import appopen.BaseAppOpenAd
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.mbridge.msdk.out.MBSplashHandler

class MintegralAppOpenAd(
    mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration,
    mediationAdLoadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>?
) : BaseAppOpenAd(mediationAppOpenAdConfiguration, mediationAdLoadCallback) {
    /**
     * Must be set before showAd runs, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var bidToken: String

    override fun showAd(context: Context) {
        // Throws ClassCastException when the context is not an Activity.
        val activity = context as Activity
        // Without a wrapper, nothing is added and nothing is shown.
        if (splashAdWrapper != null) {
            val layout = RelativeLayout(activity)
            (activity.window.decorView.findViewById<View>(
                android.R.id.content
            ) as ViewGroup).addView(layout)
            val splashAd = splashAdWrapper!!
            val token = bidToken
            val mBSplashHandler = splashAd.handler as MBSplashHandler?
            if (mBSplashHandler != null) {
                mBSplashHandler.show(layout, token)
            }
        }
    }
}
