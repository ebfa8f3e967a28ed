/*
 * Holds placement LiveData in a queue until SDK initialization, then delivers it, and provides the
 * checks and UI used around showing ads. Placements enter adCache through registerPendingAd and
 * leave it when flushPendingAds fires those that still have active observers and then empties the
 * map. shouldSkipAds combines the premium flag, connectivity and config. showLoadingDialog opens a
 * full-screen dialog, marks the activity as showing an ad, and runs onTimeout either immediately
 * or when LoadingAnimatorHolder signals.
 */
package app.ads

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.receiver.BaseActivity
import app.state.AdStateStore
import app.ui.AppPrefs
import app.ui.LoadingAnimatorHolder
import app.ui.ViewTreeIterator
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.firebase.analytics.FirebaseAnalytics
import com.hm.admanagerx.AdConfig
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay

/**
 * The map is keyed by placement name, so registering the same placement twice before a flush keeps
 * only the second LiveData.
 */
val adCache = ConcurrentHashMap<String, MutableLiveData<Unit>>()


// Delivers right away once the flag is set; otherwise queues the placement for flushPendingAds().
@PublishedApi
internal fun registerPendingAd(adConfigManager: AdPlacement , data: MutableLiveData<Unit>){
    if (AdManager.adsDisabled) {
        data.value = Unit
    } else {
        adCache[adConfigManager.name] = data
    }
}


internal fun bindLayoutLifecycle(layout: FrameLayout, lifecycleOwner: LifecycleOwner) {
    // The lambda reads the variable when it is called, not when it is built, so it returns the
    // constructed observer rather than null.
    var observer: LifecycleCleanupObserver? = null
    observer = LifecycleCleanupObserver(
        layout = layout,
        observer = { observer },
        lifecycleOwner = lifecycleOwner
    )

    lifecycleOwner.lifecycle.run {
        removeObserver(observer)
        addObserver(observer)
    }
}

/**
 * Accepts either a literal id or a string resource id; any other type maps to an empty string.
 */
fun Context.resolveAdId(adId: Any): String = when (adId) {
    is String -> adId
    is Int -> getString(adId)
    else -> ""
}



/**
 * Returns true only when the active network uses one of the listed transports and reports both
 * internet capability and validation; having no active network or no capabilities returns false.
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    return (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            ) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(
        NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

val Context.isPremium: Boolean
    get() = AppPrefs(this).getBoolean("is_premium", false)

/**
 * Each call makes a fresh MutableLiveData observed for this owner, so the lambda receives values
 * only while the owner is at least started, and LiveData drops the observer on destroy.
 */
@PublishedApi
internal fun <T> LifecycleOwner.observeOnce(
    onChanged: (T) -> Unit
) = MutableLiveData<T>().also { liveData ->
    liveData.observe(
        this,
        LambdaObserver { value ->
            @Suppress("UNCHECKED_CAST")
            onChanged(value as T)
        }
    )
}


// Notifies queued placements that still have observers, pausing 2.5 s after each one.
suspend fun flushPendingAds() {
    adCache.forEach { (_, liveData) ->
        if (liveData.hasActiveObservers()) {
            liveData.value = Unit
            // The pause staggers deliveries; with three observed entries, the loop waits about 7.5
            // s before clearing the map.
            delay(2500)
        }
    }
    adCache.clear()
}


fun String.logArrow(tag: String = "-->") = Log.e(tag, this)

fun Context.logEvent(name: String) =
    FirebaseAnalytics.getInstance(this).logEvent(name, Bundle())


internal fun Context.shouldSkipAds(config: AdConfig): Boolean {
    // Ads are skipped if any one of these holds: the user is premium, the device is offline, or
    // config.isAdShow is false.
    return isPremium || !isNetworkAvailable() || !config.isAdShow
}

// Greys out the inflated layout and wraps it in a shimmer as a loading placeholder.
fun showLoadingPlaceholder(application: Application, layout: FrameLayout?, layoutId: Int) {
    layout ?: return
    layout.removeAllViews()

    val layoutInflater = LayoutInflater.from(application)
    // The layout is inflated without a parent, and its tree is walked only when the root is a
    // ViewGroup; a lone view root is added unchanged.
    layoutInflater.inflate(layoutId, null, false)?.also{ adView ->
        layout.visibility = View.VISIBLE
        (if (adView is ViewGroup) ViewTreeIterator(adView) else emptyList<View>().iterator()).forEach { view ->

            if (view !is ViewGroup) {
                // Leaf views become solid grey and images are cleared, so grey blocks stand in for
                // the real content.
                view.setBackgroundColor(Color.GRAY)
                (view as? ImageView)?.setImageDrawable(null)
            } else{
                // Among containers, only MediaView and ConstraintLayout are greyed.
                when (view) {
                    is MediaView -> view.setBackgroundColor(Color.GRAY)
                    is ConstraintLayout -> view.setBackgroundColor(Color.GRAY)
                    else -> {

                    }
                }
            }
        }
        val shimmer = ShimmerFrameLayout(application)
        shimmer.addView(adView)
        // run returns the builder from setHighlightColor, which lets build() be called on it
        // below.
        val shimmerBuilder = Shimmer.ColorHighlightBuilder().run{
            setBaseColor(Color.GRAY)
            setHighlightColor(Color.WHITE)
        }
        shimmer.setShimmer(shimmerBuilder.build())
        // The shimmer overlay is shown but never started, so the placeholder stays still.
        shimmer.stopShimmer()
        shimmer.showShimmer(false)
        layout.addView(shimmer)
    }

}


/**
 * Shows and returns the dialog only when the config enables pre-ad loading, shouldShow is true and
 * the activity is alive; otherwise it calls onTimeout at once and returns null.
 */
internal inline fun showLoadingDialog(
        config:AdConfig,
        shouldShow: Boolean,
        activity: BaseActivity,
        layoutId: Int,
        crossinline onTimeout: () -> Unit,
        crossinline onDialogEvent: (String) -> Unit
): Dialog? {
    if (config.isShowLoadingBeforeAd && shouldShow && !activity.isFinishing && !activity.isDestroyed) {
        var loadingDialog: Dialog? = Dialog(
            activity,
            android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen
        ).apply {
            // This must come before setContentView, because Android rejects window features that
            // are requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (window != null) {
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            setCancelable(false)
            setContentView(layoutId)
            setOnShowListener {
                onDialogEvent(AppConstants.DialogState.SHOW)
            }
            setOnDismissListener {
                onDialogEvent(AppConstants.DialogState.DISMISS)
            }

            if (!activity.isFinishing && !activity.isDestroyed) {
                show()
            }
        }


        AdStateStore.setAdShowing(activity, true)

        var animator: LoadingAnimatorHolder? = null

        // The observer reads loadingDialog and animator through lambdas, so it sees the animator
        // assigned below even though it is null at this point.
        val observer = LifecycleCleanupObserver(
            loadingDialog = { loadingDialog },
            lifecycleOwner = activity,
            animator = { animator }
        )

        activity.lifecycle.addObserver(observer)

        // On timeout, the caller's action runs first and then the cleanup observer is detached
        // from the activity lifecycle.
        animator = LoadingAnimatorHolder(
            durationMs = config.beforeAdLoadingTimeInMs,
            onTimeout = {
                onTimeout()
                activity.lifecycle.removeObserver(observer)
            }
        )

        animator.valueAnimator?.start()

        return loadingDialog

    } else {
        onTimeout()
    }
    return null
}
