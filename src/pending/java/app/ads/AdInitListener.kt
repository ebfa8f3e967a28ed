/*
 * When the ads SDK finishes initializing, this switches to the main thread, sets
 * AdManager.adsDisabled, runs the optional callback, and then flushes the placements queued before
 * that point.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdInitListener(
    val onComplete: (() -> Unit)?
) : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {
        Log.d("TAG", "init:app-onCreate ")
        CoroutineScope(Dispatchers.Main).launch {
            // This is set before the flush so that later registerPendingAd calls deliver at once
            // instead of queueing.
            AdManager.adsDisabled = true
            onComplete?.invoke()
            flushPendingAds()
        }
    }
}
