/*
 * Runs when an ad callback fires, and the constructor used sets kind: 0 shows a banner, 1 shows a
 * native ad and 2 handles a retry. holder is a shared Ref.ObjectRef, so the loader is read when
 * the callback fires, not when the callback is built.
 */
package app.ads

import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.hm.admanagerx.AdConfig
import kotlin.jvm.internal.Ref

class AdViewCallback private constructor(
    private val kind: Int,
    private val callback: (() -> Unit)?,
    private val holder: Ref.ObjectRef<Any?>,
    private val payload: Any?
) : (Any?) -> Unit {

    /**
     * Argument order tells the constructors apart: callback, config, holder gives kind 2;
     * callback, holder, frame gives 1; holder, frame, callback gives 0.
     */
    constructor(
        callback: (() -> Unit)?, adConfig: AdConfig, holder: Ref.ObjectRef<Any?>
    ) : this(2, callback, holder, adConfig)

    constructor(
        callback: (() -> Unit)?, holder: Ref.ObjectRef<Any?>, frame: FrameLayout?
    ) : this(1, callback, holder, frame)

    constructor(
        holder: Ref.ObjectRef<Any?>, frame: FrameLayout?, callback: (() -> Unit)?
    ) : this(0, callback, holder, frame)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val frame = payload as FrameLayout?
                p1 as AdView
                val bannerInstance = holder.element as BannerAdLoader
                bannerInstance.showBannerIn(frame)
                // The banner is placed before callback runs, while the native branch below runs
                // callback first.
                callback?.invoke()
            }

            1 -> {
                val frame = payload as FrameLayout?
                p1 as NativeAd
                callback?.invoke()
                val nativeView = holder.element as NativeAdHolder
                nativeView.showNativeIn(frame)
            }

            else -> {
                val adConfig = payload as AdConfig
                callback?.invoke()
                // The reload happens only when isAdLoadAgain holds, and it passes true as its last
                // argument, where the first load in BannerLoadAction passes false.
                if (adConfig.isAdLoadAgain()) {
                    // Load again with the callbacks of the previous request
                    val nativeManager = holder.element as NativeAdHolder
                    nativeManager.load(
                        nativeManager.mAdConfigManager,
                        nativeManager.loadedData,
                        nativeManager.errorData,
                        nativeManager.openedData,
                        nativeManager.retryData,
                        nativeManager.deniedData,
                        true
                    )
                }
            }
        }
    }
}
