/*
 * Hosts the paywall activity launcher and turns its results into PaywallOutcome callbacks. Launch
 * state lives in companion fields shared by all instances: launchSequence names the current
 * launch, settledSequence the last one reported, and pendingProductId, pendingOnOutcome and
 * pendingOnFailure hold the caller's request. presentLauncher starts the paywall and arms a
 * watchdog; onActivityResult removes it and reports purchase, restore or dismissal at most once
 * per sequence, a guard that OutcomeHandler's entitlement check also honours. The launcher is
 * created in onCreate, so presentLauncher must run after it.
 */
package app.paywall

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import app.lifecycle.WatchdogTask
import app.purchases2.OwnershipSource
import app.purchases2.StatusRepository
import errors.InternalErrorException
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLaunchIfNeededOptions
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLaunchOptions
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import strings.StringUtils
import collections.ListUtils
import android.os.Bundle

class PaywallFragment : Fragment(),PaywallResultHandler {
    /**
     * Being lateinit, reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var launcher: PaywallActivityLauncher
    /**
     * Main-looper handler that posts and removes the timeout watchdog.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so onActivityResult can remove the pending watchdog once a result arrives.
     */
    var timeoutRunnable: WatchdogTask? = null
    var entitlementSync: StatusRepository? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment is both host and result handler, so results come back through
        // onActivityResult.
        this.launcher = PaywallActivityLauncher(this, this)
    }

    override fun onActivityResult(paywallResult: PaywallResult) {
        val currentSeq = launchSequence
        val settled = settledSequence
        val outcome = pendingOnOutcome
        Log.d(TAG, "onActivityResult: result=$paywallResult launchSequence=$currentSeq settledSequence=$settled pendingOnOutcome=$outcome instance=$this")
        // Removes the posted watchdog so it will not run after a result has arrived.
        this.timeoutRunnable?.let {  mainHandler.removeCallbacks(it) }
        this.timeoutRunnable = null
        val seq = launchSequence
        // Only the first result for a launch is handled; a sequence already settled, for example
        // by an AlreadyOwned report, falls through to the drop log.
        if (seq != settledSequence) {
            when (paywallResult) {
                is PaywallResult.Purchased -> {
                    // Marked settled before the sync and callback run, so a repeat for the same
                    // seq is dropped.
                    settledSequence = seq
                    val sync = entitlementSync
                    if (sync != null) {
                        val ctx = requireContext()
                        sync.sync(ctx, paywallResult.customerInfo, OwnershipSource.PAYWALL_PURCHASE)
                    }

                    var offeringIdentifier:String?=null
                    val collection = paywallResult.customerInfo.entitlements
                    // Uses the first active entitlement's product id, or null when none is active;
                    // with several active, the map's iteration order decides.
                    val values = collection.active.values
                    val firstOrNull = ListUtils.firstOrNull(values) as EntitlementInfo?
                    if (firstOrNull != null) offeringIdentifier = firstOrNull.productIdentifier
                    val handler = pendingOnOutcome
                    if (handler != null) {
                        handler.invoke(
                            PaywallOutcome.Purchased(
                                pendingProductId,
                                offeringIdentifier,
                            )
                        )
                        return
                    }

                    return
                }
                is PaywallResult.Restored -> {
                    settledSequence = seq
                    val sync = entitlementSync
                    if (sync != null) {
                        val ctx = requireContext()
                        sync.sync(ctx, paywallResult.customerInfo, OwnershipSource.PAYWALL_RESTORE)
                    }
                    val handler = pendingOnOutcome
                    // Restored passes null where Purchased passes a product identifier.
                    handler?.invoke(PaywallOutcome.Restored(pendingProductId, null))
                    return
                }
                is PaywallResult.Cancelled -> {
                    // Cancel and error both report Dismissed; the error detail is not passed on.
                    settleDismissed(seq)
                    return
                }
                is PaywallResult.Error -> {
                    settleDismissed(seq)
                    return
                }
                else -> throw InternalErrorException(13)
            }
        }
        val tag = TAG
        Log.w(tag, "onActivityResult: DROPPED — seq==settledSequence ($seq)")
    }
    fun presentLauncher(offering: Offering, productId: String, seq: Long) {
        try {

            // A blank productId launches unconditionally; otherwise the launch-if-needed path runs
            // with the id as the required entitlement.
            val noEntitlement = StringUtils.isBlank(productId)
            if (noEntitlement) {
                val builder = PaywallActivityLaunchOptions.Builder()
                builder.setOffering(offering)
                builder.setEdgeToEdge(true)
                val options = builder.build()
                launcher.launchWithOptions(options)
            } else {
                val builder = PaywallActivityLaunchIfNeededOptions.Builder()
                builder.setOffering(offering)
                builder.setRequiredEntitlementIdentifier(productId)
                builder.setEdgeToEdge(true)
                val options = builder.build()
                launcher.launchIfNeededWithOptions(options)
            }
            // The watchdog for this seq is posted for 6000 ms and armed only after the launch call
            // returns.
            val r = WatchdogTask(seq, 2)
            this.timeoutRunnable = r
            this.mainHandler.postDelayed(r, 6000)
        } catch (t: Exception) {
            Log.w(TAG, "presentLauncher: launch threw", t)
            val f = pendingOnFailure
            f?.invoke(t)
        }
    }
    companion object {
        private const val TAG = "RevenueCatSdkSelveLin"

        /**
         * Volatile so writes from one thread are seen by reads on another.
         */
        @Volatile
        var launchSequence: Long = 0

        @Volatile
        var settledSequence: Long = 0

        @Volatile
        var pendingProductId: String=""

        @Volatile
        var pendingOnOutcome: PaywallResultHandler2? = null

        @Volatile
        var pendingOnFailure: PaywallResultHandler2? = null

        init {
            val origin = LaunchOrigin.MAIN_SURFACE
        }

        /**
         * Idempotent per sequence: the first call for a seq reports Dismissed, later calls return
         * at once.
         */
        fun settleDismissed(seq: Long) {
            if (seq == settledSequence) return
            settledSequence = seq
            Log.d(TAG, "settleDismissed: seq=$seq pendingOnOutcome=$pendingOnOutcome")
            val handler = pendingOnOutcome
            handler?.invoke(PaywallOutcome.Dismissed(pendingProductId))
        }
    }

}
