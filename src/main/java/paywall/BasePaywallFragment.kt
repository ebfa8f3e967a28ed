/*
 * Gives every paywall screen a shared lifecycle. The subclass inflates its binding. This class
 * starts product loading and resolves the screen config for the surface passed in the arguments,
 * then calls onSetupPaywall. After that it attaches the CTA motion, wires tap-anywhere and
 * back-press dismissal, records the display and sets the showing flag in ConfigPrefs.
 * onDestroyView undoes these steps in reverse and runs onCleanup while the binding still exists.
 * Every close path goes through dismiss(), which only reports to the host activity's
 * PaywallFlowListener. Copy helpers choose trial or base text from the screen config and its
 * variant.
 */
package paywall

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.actions.PaywallAnimations
import app.billing3.CloseButtonLayout
import app.billing3.CtaTextResolver
import app.billing3.PaywallAnalytics
import app.billing3.PerfTracer
import app.billing3.PlanBilling
import app.billing3.TrialCopyPicker
import app.iap.ThemeResolver
import app.iap.PaywallCtaMotionKt.resolvePaywallCtaMotion
import app.iap.ScreenConfigResolver.screenConfigFor
import app.paywall.flow.PaywallSelectionViewModel
import app.paywall.flow.PurchaseViewModel
import app.paywall.flow.initializeBillingAndLoadProducts
import app.resources.IapSdk
import app.paywall6.PaywallSurface
import billing.config.ConfigPrefs
import androidx.viewbinding.ViewBinding
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import popup.PaywallEventListener as PaywallFlowListener

/**
 * Subclasses supply createBinding and onSetupPaywall, and may override onCleanup; every other
 * lifecycle step is handled here.
 */
abstract class BasePaywallFragment<B : ViewBinding> : Fragment() {

    companion object {
        /**
         * The value must be a PaywallSurface set before the fragment is shown, because surface
         * reads it with requireArguments and a non-null cast.
         */
        const val ARG_SURFACE = "arg_surface"

        /**
         * Sets [listener] on every [ScrollView] and [NestedScrollView] inside [root] that has no
         * click listener yet, so taps inside scrollable areas are handled as well.
         */
        private fun setClickListenerRecursive(root: View, listener: View.OnClickListener) {
            // Other views are left alone, so buttons and other clickable children keep their own
            // handlers.
            if (root is ScrollView || root is NestedScrollView) {
                if (!root.hasOnClickListeners()) root.setOnClickListener(listener)
            }
            if (root is ViewGroup) {
                // Recursion covers every ViewGroup, including the scroll containers themselves, so
                // nested scroll views are also reached.
                for (i in 0 until root.childCount) setClickListenerRecursive(root.getChildAt(i), listener)
            }
        }
    }

    /**
     * _binding is non-null only between onCreateView and onDestroyView, and the binding getter
     * throws outside that window.
     */
    var _binding: B? = null
    val binding: B get() = _binding!!

    /**
     * Set from the host activity in onViewCreated only when the activity implements
     * PaywallFlowListener. When it is null, dismiss() records analytics and nothing closes.
     */
    var flowListener: PaywallFlowListener? = null

    /** Pending task that shows the close button once its delay has passed. */
    private var pendingHide: Runnable? = null
    /**
     * Delayed work is posted to the main looper, so the close-button task changes views on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Drives the CTA motion; paused and resumed together with the fragment. */
    private val motionController = CtaPulseAnimator()

    /** Latest subscriptions known to this paywall. */
    var latestSubs: List<SubscriptionInfo> = emptyList()

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /**
     * Called once from [onViewCreated]. Subclasses configure their layout here.
     * [binding] is valid in this method.
     */
    abstract fun onSetupPaywall(
        iap: IapSdk,
        screenConfig: PaywallScreenConfig?,
        variant: VariantConfig?,
    )

    /**
     * Called from [onDestroyView] BEFORE the binding is cleared.
     * Subclasses must stop any coroutines or listeners that hold binding references here.
     */
    open fun onCleanup() {}

    /** The paywall surface this fragment displays, read from the [ARG_SURFACE] argument. */
    val surface: PaywallSurface by lazy {
        // Lazy, so the value is read on first use; a missing argument fails the non-null cast.
        requireArguments().getSerializable(ARG_SURFACE) as PaywallSurface
    }

    /** Activity-scoped — purchase state shared across all paywall variants. */
    val subscriptionViewModel: PurchaseViewModel by activityViewModels { IapSdk.getInstance().getVmFactory() }

    /** Fragment-scoped — selected product cleared automatically when this paywall closes. */
    val paywallSelectionViewModel: PaywallSelectionViewModel by viewModels()

    /** Selected product ID — backed by the view model's saved state. */
    var selectedProductId: String?
        get() = paywallSelectionViewModel.savedState.get<String>("paywall_selected_product_id")
        set(value) = paywallSelectionViewModel.savedState.set("paywall_selected_product_id", value)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is stored before binding.root is read, because the getter asserts non-null.
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        // Cancel the pending close-button task before anything else.
        pendingHide?.let { mainHandler.removeCallbacks(it) }
        // Together with the line above, this leaves no reveal task that could fire after the view
        // is gone.
        pendingHide = null
        // Stops the CTA motion started by attach in onViewCreated before the view tree is
        // released.
        motionController.detach()
        // Cancel animations still running on the fragment's view tree.
        _binding?.root?.let { PaywallAnimations.cancelPaywallSubtreeAnimations(it) }
        // onCleanup runs while _binding is still set, so subclasses can reach views to release
        // listeners and jobs.
        onCleanup()
        // Clears the flag set in onViewCreated; when the fragment is already detached and context
        // is null, the flag is left unchanged.
        context?.let { ConfigPrefs.setPaywallShowing(it, false) }
        super.onDestroyView()
        // Cleared after super, so the fragment keeps no reference to the destroyed view tree.
        _binding = null
        // Dropped with the view and fetched again when a new view is created.
        flowListener = null
    }

    override fun onPause() {
        // Motion is paused before super.onPause and resumed after super.onResume, so the pulse
        // runs only while the fragment is resumed.
        motionController.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        motionController.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched before setup, so the subclass and the listeners wired below can dismiss through
        // it.
        flowListener = (activity as? PaywallFlowListener)
        // Called before onSetupPaywall, so product loading is already underway when the subclass
        // builds its layout.
        initBillingAndLoad()
        val iap = IapSdk.getInstance()
        // Null when the SDK config is not loaded, and the variant passed on is then null too.
        val screenConfig = screenConfig()
        onSetupPaywall(iap, screenConfig, screenConfig?.variant)
        val paywallMotion = paywallMotionEnabled()
        // The motion style combines the screen's ctaAnimation with paywallMotionEnabled and is
        // attached to the fragment's root view.
        motionController.attach(view, resolvePaywallCtaMotion(screenConfig?.ctaAnimation, paywallMotion))

        // full_screen_click — a tap anywhere dismisses the paywall. Scroll containers get the
        // listener too, since they would otherwise keep the tap from reaching the root.
        this.screenConfig()?.let { sc ->
            if (sc.fullScreenClick) {
                // Every tap on the root or on a scroll container dismisses the paywall, even while
                // a delayed close button is still hidden.
                val listener = View.OnClickListener { dismiss() }
                // The root always receives this listener, replacing any existing one, unlike the
                // scroll containers.
                view.setOnClickListener(listener)
                setClickListenerRecursive(view, listener)
            }
        }

        // These three steps run only after onSetupPaywall returns, so an exception during setup
        // skips them.
        PaywallAnalytics.trackPaywallDisplay(surface)
        IapSdk.emitPaywallShown(surface)
        context?.let { ConfigPrefs.setPaywallShowing(it, true) }

        // Route system back through dismiss(), unless the config blocks back presses.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The callback is bound to viewLifecycleOwner, so it is removed automatically when
                // the view is destroyed.
                override fun handleOnBackPressed() {
                    if (!isAdded) return
                    // The config is read at press time rather than at setup, so a config loaded
                    // later still applies; with no config loaded, back dismisses.
                    if (this@BasePaywallFragment.screenConfig()?.blockBackPress == true) {
                        PerfTracer.node("BasePaywallFragment[%s]: back press blocked (block_back_press=true)", surface)
                        return
                    }
                    // The callback is always enabled, so the activity's default back handling
                    // never runs while this view exists.
                    dismiss()
                }
            },
        )
    }

    // ── Common popup helpers ───────────────────────────────────────────────

    /**
     * Whether the paywall may animate: the resolved UI-animation setting for this screen must be
     * on and the system must have layout animations enabled.
     */
    fun paywallMotionEnabled(): Boolean {
        // requireContext below throws when the fragment is detached, so call this only while
        // attached.
        val iap = IapSdk.getInstance()
        val global = iap.iapTheme.enableUiAnimations
        // Example: global animations on but the screen setting resolved off returns false, as does
        // having system animations disabled.
        return ThemeResolver.resolvePaywallUiAnimations(screenConfig(), global) &&
            PaywallAnimations.arePaywallLayoutAnimationsEnabled(requireContext())
    }

    /**
     * Resolves the popup config for this fragment's surface from the loaded SDK config.
     * Returns null when no config is loaded.
     */
    fun screenConfig(): PaywallScreenConfig? =
        IapSdk.getInstance().config?.let { screenConfigFor(surface, it) }

    // ── Product loading ────────────────────────────────────────────────────

    /** Initialises billing and loads products in the subscription view model's scope. */
    fun initBillingAndLoad() {
        // The coroutine runs in the activity-scoped view model's scope, so it is not cancelled
        // when this fragment's view is destroyed.
        subscriptionViewModel.viewModelScope.launch {
            subscriptionViewModel.initializeBillingAndLoadProducts()
        }
    }

    // ── Purchase ───────────────────────────────────────────────────────────

    /** Starts a purchase for [productId]; blank ids are ignored. */
    fun launchPurchase(productId: String, onCancel: () -> Unit = {}) {
        // Blank ids return before analytics, so an empty selection records no purchase click.
        if (productId.isBlank()) return
        PaywallAnalytics.trackPurchaseClick(surface)
        val type = PlanBilling.purchaseTypeForProductId(productId)
        val activity = requireActivity()
        // The purchase flow can outlive this fragment, so onCancel runs only if the fragment is
        // still added when cancellation is reported.
        subscriptionViewModel.startPurchase(activity, productId, type) { _, _ -> if (isAdded) onCancel() }
    }

    // ── Copy resolution helpers ────────────────────────────────────────────

    /**
     * Returns the configured CTA copy for [eligible]. The trial and base texts are each taken
     * from [screen] when non-blank, otherwise from [variant].
     */
    fun configuredCtaText(
        screen: PaywallScreenConfig?,
        variant: VariantConfig?,
        eligible: Boolean = false,
    ): String? {
        // Example: a screen trial text of "" with a variant trial text of "Start free" gives
        // "Start free"; any non-blank screen text wins.
        val trial = screen?.ctaButtonTextTrial.takeUnless { it.isNullOrBlank() }
            ?: variant?.ctaButtonTextTrial
        val base = screen?.ctaButtonText.takeUnless { it.isNullOrBlank() }
            ?: variant?.ctaButtonText
        // The choice between trial and base text, based on eligible, is delegated to
        // TrialCopyPicker.
        return TrialCopyPicker.pickTrialAwareCopy(eligible, trial, base)
    }

    // ── Trial text resolvers ───────────────────────────────────────────────

    /** Returns the variant headline text (or its trial version) for [eligible]. */
    fun resolveHeadline(eligible: Boolean): String? {
        // Unlike configuredCtaText, this reads only the variant; screen-level headline fields are
        // not consulted.
        return TrialCopyPicker.pickTrialAwareCopy(
            eligible,
            screenConfig()?.variant?.headlineTextTrial,
            screenConfig()?.variant?.headlineText,
        )
    }

    /**
     * Returns the body text resolved for [eligible]. Reads the variant body field
     * (`body_text` / `body_text_trial`) — there is no screen-level body text.
     */
    fun resolveBody(eligible: Boolean): String? {
        return TrialCopyPicker.pickTrialAwareCopy(
            eligible,
            screenConfig()?.variant?.bodyTextTrial,
            screenConfig()?.variant?.bodyText,
        )
    }

    /**
     * Returns the CTA copy for [eligible] from the config, passed through
     * [CtaTextResolver.resolveCtaText] for a localized default.
     */
    fun resolveCtaText(eligible: Boolean): String? {
        // explicit is null when neither the screen nor the variant has CTA text, and
        // CtaTextResolver then supplies the default.
        val explicit = configuredCtaText(screenConfig(), screenConfig()?.variant, eligible)
        return CtaTextResolver.resolveCtaText(eligible, explicit, requireContext())
    }

    // ── Close button ───────────────────────────────────────────────────────

    /**
     * Positions the close button, makes it dismiss the paywall and shows it either at once or,
     * when [delaySeconds] is positive, after that many seconds.
     */
    fun wireCloseButton(closeButton: View, delaySeconds: Int?) {
        // The position comes from the screen config and is null when no config is loaded.
        CloseButtonLayout.applyCloseButtonPosition(closeButton, screenConfig()?.closeButtonPosition)
        closeButton.setOnClickListener(PaywallClickListener(this, 0))
        // Cancel any previously scheduled task so it is not scheduled twice.
        pendingHide?.let { mainHandler.removeCallbacks(it) }
        // The method can be called more than once; clearing the earlier task keeps at most one
        // reveal pending.
        pendingHide = null

        // Example: null or -3 becomes 0 and the button shows at once; 3 hides it and reveals it
        // after 3000 ms.
        val delay = (delaySeconds ?: 0).coerceAtLeast(0)
        // Cancels a fade left over from an earlier call, so it cannot override the alpha set
        // below.
        closeButton.animate().cancel()
        if (delay <= 0) {
            closeButton.visibility = View.VISIBLE
            closeButton.alpha = 1f
        } else {
            closeButton.alpha = 0f
            // INVISIBLE keeps the button's layout space and stops it from receiving taps until it
            // is revealed.
            closeButton.visibility = View.INVISIBLE
            val hideRunnable = Runnable {
                // Skips the reveal when the fragment is no longer added, so the task does not
                // touch a detached view.
                if (!isAdded) return@Runnable
                closeButton.visibility = View.VISIBLE
                closeButton.animate().alpha(1f).start()
            }
            // delay is an Int multiplied by a Long, so the milliseconds are computed as a Long.
            mainHandler.postDelayed(hideRunnable, delay * 1_000L)
            // Stored so onDestroyView or a later call can cancel it.
            pendingHide = hideRunnable
        }
    }

    // ── Navigation & dismiss ───────────────────────────────────────────────

    fun dismiss() {
        // dismiss never removes the fragment itself; closing is left to the flow listener.
        if (!isAdded) return
        // Every close path, whether close button, back press or full-screen tap, is tracked as a
        // cross click.
        PaywallAnalytics.trackCrossClick(surface)
        flowListener?.onPaywallDismissed()
    }

    fun browse(url: String) {
        // runCatching swallows failures such as no app being able to open the URL, so a bad link
        // does nothing instead of crashing.
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, url.toUri())) }
    }
}
