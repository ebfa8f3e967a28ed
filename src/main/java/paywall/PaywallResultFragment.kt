/*
 * Lets callers launch the paywall contract without registering for results themselves. getOrAttach
 * finds or adds one view-less instance under a fixed tag. onCreate registers the launcher, and
 * launch stores a one-shot callback before starting the contract. The result handler takes and
 * clears that callback before invoking it, so each result reaches at most one caller.
 */
package paywall

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calnotec.inapp.sdk.ui.paywall.PaywallResultContract
import app.paywall6.PaywallResult as PaywallLaunchResult

/**
 * Headless fragment that owns the paywall activity-result launcher and hands each result to
 * the callback passed to the latest [launch].
 */
internal class PaywallResultFragment : Fragment() {

    private lateinit var launcher: ActivityResultLauncher<PaywallLaunchInput>

    /** Currently-pending callback. Cleared after fire. NOT persisted across process death. */
    private var resultCallback: ((PaywallLaunchResult) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate because the result API needs it before the fragment
        // starts; calling launch before onCreate fails on the lateinit launcher.
        launcher = registerForActivityResult(PaywallResultContract()) { result ->
            val cb = resultCallback
            // Cleared before the call, so a callback that launches again keeps its newly stored
            // callback.
            resultCallback = null
            cb?.invoke(result)
        }
    }

    /**
     * Launches the paywall with [input] and registers [result] as the callback for this launch.
     * A later launch replaces a callback that has not fired yet.
     */
    fun launch(input: PaywallLaunchInput, result: (PaywallLaunchResult) -> Unit) {
        resultCallback = result
        launcher.launch(input, null)
    }

    companion object {
        private const val FRAGMENT_TAG = "PaywallResultFragment"

        /**
         * Returns the instance attached to [activity]'s FragmentManager, adding a new one
         * on first use.
         *
         * Returns `null` if the activity is finishing, destroyed or has already saved its state.
         */
        fun getOrAttach(activity: AppCompatActivity): PaywallResultFragment? {
            if (activity.isFinishing || activity.isDestroyed) return null
            val fm = activity.supportFragmentManager
            // Adding a fragment after state is saved would throw, so callers get null instead.
            if (fm.isStateSaved) return null
            val existing = fm.findFragmentByTag(FRAGMENT_TAG) as? PaywallResultFragment
            if (existing != null) return existing
            val fresh = PaywallResultFragment()
            // commitNow attaches the fragment synchronously, so onCreate has registered the
            // launcher before the instance is returned.
            fm.beginTransaction().add(fresh, FRAGMENT_TAG).commitNow()
            return fresh
        }
    }
}
