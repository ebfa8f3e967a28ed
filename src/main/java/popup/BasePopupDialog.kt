/*
 * Provides the shared lifecycle for IAP popup dialogs, leaving layout, pricing text and analytics
 * to subclasses. onCreate resolves a variant config and opens a tracked session, or dismisses at
 * once when there is no config; onStart, onStop and onDestroy report foreground, background and
 * end for that session only. onStart sizes the window, and for fullscreen variants hides the host
 * activity's system bars and saves their state, which onDismiss restores. onViewCreated starts a
 * product sync and collects the catalog flow to bind pricing and enable the CTA, and the CTA
 * launches a purchase through the activity-scoped view model. Every outcome goes through
 * emitPopupUiResult, whose resultEmitted latch keeps a dismissal after a purchase from also
 * reporting Dismissed.
 */
package popup

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig

import billing.ProductType
import app.billing3.CountdownManager
import app.billing3.NativeAdSlot as NativeAdSlotBinder
import app.billing3.PerfTracer
import app.billing3.SavedSystemBarsState
import app.iap.SubscriptionListResolver
import kotlinx.coroutines.launch
import logging.LoggerRegistry
import app.paywall6.BillingEventBus
import app.paywall6.ConfigEvent
import app.paywall6.Dismissed
import app.paywall6.EmptyEvent
import app.paywall6.IapPopupBundles
import app.paywall6.IapPopupResult
import app.paywall6.AdState as NativeAdSlotState
import app.paywall6.PaywallSurface
import app.paywall6.PopupSource
import app.paywall6.SessionTracker
import app.paywall.flow.ProductSyncSuspend
import app.paywall.flow.PurchaseViewModel
import app.resources.IapSdk
import pdf.documentreader.pdfreader.documentviewer.R
import app.util2.MiscUtils

/**
 * Base class for IAP popup dialogs (discount, remove-ads).
 *
 * Handles the parts shared by every popup:
 *
 *   - Window sizing and transparent background, fullscreen handling of system bars
 *   - Config resolution and session tracking
 *   - Pricing observation and CTA → purchase wiring
 *   - Strikethrough price helper
 *   - CTA enable/disable helpers
 *   - Close button, footer links and URL opening
 *   - Emission of the popup result
 *
 * Subclasses contribute their own layout binding and per-type UI text/styling, and may override
 * the provided template methods.
 */
abstract class BasePopupDialog : DialogFragment() {

    companion object {
        /**
         * Wires an [androidx.core.view.OnApplyWindowInsetsListener] on [view] so that the top
         * margin grows by the status-bar inset. No-op when [view] is null or has no margin
         * layout params.
         */
        fun applyTopInsetMargin(view: View?) {
            if (view == null) return
            val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // The base margin is captured once, outside the listener, so each inset pass starts
            // from it rather than stacking; with a 16px margin and a 24px status bar every pass
            // gives 40px, not 40, then 64, and so on.
            val originalTopMargin = lp.topMargin
            // Replaces any listener already set on this view, because ViewCompat keeps a single
            // inset listener per view.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                val statusBarInset = windowInsets.getInsets(
                    WindowInsetsCompat.Type.statusBars()
                ).top
                (v.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.let { it.topMargin = originalTopMargin + statusBarInset }
                // The insets are returned unconsumed, so this view's children still receive them.
                windowInsets
            }
            // Requests an inset dispatch now so the margin is applied even when the view already
            // had its insets dispatched before the listener was attached.
            ViewCompat.requestApplyInsets(view)
        }

        // ----- Popup-display type identifiers ---------------------------------------
        /** Discount / claim-offer popup. */
        const val TYPE_DISCOUNT = "discount"

        /** Dedicated "remove ads" paywall popup. */
        const val TYPE_REMOVE_ADS = "remove_ads"
    }

    // ─── Abstract contracts ───────────────────────────────────────────────────────

    /** Popup type identifier ([TYPE_DISCOUNT] or [TYPE_REMOVE_ADS]). */
    abstract val popupType: String

    /** Paywall surface reported in logs, session tracking and popup results. */
    abstract val resolvedSurface: PaywallSurface

    /**
     * Whether this popup is shown fullscreen. When true, the window is laid out edge to edge
     * and the host activity's system bars are hidden while the popup is shown.
     */
    abstract val isFullscreenVariant: Boolean

    /** True if this popup purchases a one-time iap product, false if it purchases a subscription. */
    abstract val isOneTimePurchase: Boolean

    /**
     * Called during [onCreate] immediately after the config has been resolved and
     * stored in [variantConfig]. Default implementation is a no-op.
     */
    open fun onConfigResolved() {}

    /** Returns the layout resource inflated for this popup. */
    abstract fun resolvePopupLayoutRes(): Int

    /** Bind variant-specific UI (title, description, CTA text, images, colours). */
    abstract fun bindVariantData(view: View, variant: Int)

    /**
     * Fetch and return the [VariantConfig] for this dialog's [popupType] from local config
     * memory, or null if no valid config is available. Called during [onCreate].
     */
    abstract fun fetchConfigFromMemory(): VariantConfig?

    // ─── Optional overrides (safe defaults) ──────────────────────────────────────

    /**
     * Returns the [PopupSource] used for session tracking. Defaults to
     * [PopupSource.REMOVE_ADS_POPUP] for [TYPE_REMOVE_ADS] and [PopupSource.DISCOUNT_POPUP]
     * for all other types.
     */
    open fun premiumScreenKind(): PopupSource =
        if (popupType == TYPE_REMOVE_ADS) PopupSource.REMOVE_ADS_POPUP
        else PopupSource.DISCOUNT_POPUP

    /**
     * Bind per-type pricing block. Called on every catalog update, and once with no product
     * when no product id is available.
     */
    abstract fun bindPricingUi(
        view: View,
        product: SubscriptionInfo?,
        selectedProductId: String?,
        products: List<SubscriptionInfo>
    )

    /** Wire the countdown timer on [view]. Default no-op. */
    open fun wireTimerIfNeeded(view: View) {}

    /** Fire screen-shown and layout-shown analytics events for this popup type. */
    abstract fun fireDisplayAnalytics()

    /** Whether this popup's layout reserves a native-ad slot. Default false. */
    open fun needsNativeAdSlot(): Boolean = false

    /** Called before a purchase is initiated. Default no-op. */
    open fun onBeforePurchase() {}

    /** Called after a purchase completes successfully. Default no-op. */
    open fun onAfterPurchaseSuccess(productId: String) {}

    /** Called after the dialog has been dismissed and its result emitted. Default no-op. */
    open fun onPopupDismissed() {}

    /** Called when the native-ad slot could not be filled. Default no-op. */
    open fun onNativeAdSlotUnavailable(view: View) {}

    // ─── Shared mutable state ─────────────────────────────────────────────────────

    /** Purchase view model, scoped to the hosting activity. */
    val viewModel: PurchaseViewModel by activityViewModels(
        factoryProducer = { IapSdk.getInstance().getVmFactory() }
    )

    /**
     * The value is computed on first access and then fixed for this instance; onDismiss passes the
     * same key to CountdownManager.stop.
     */
    val timerConsumerId: String by lazy { System.identityHashCode(this).toString() }

    /**
     * The presentation variant config for this dialog instance, or null if no valid config exists
     * for this popup type.
     */
    var variantConfig: VariantConfig? = null

    /**
     * The layout variant resolved at [onCreate], or `1` when no [variantConfig] is present.
     * Read by subclasses in [bindVariantData].
     */
    var layoutVariant: Int = 1

    /** Always null; assigning a listener has no effect. */
    var flowListener: FlowListener?
        get() = null
        set(value) {}

    /** System-bar state of the host activity, saved while a fullscreen popup hides the bars. */
    var savedWindowState: SavedSystemBarsState? = null

    /**
     * True once this dialog has recorded a [SessionTracker.notifySessionStarted] call.
     * Guards [onDestroy], [onStart] and [onStop] so session events only fire for a started session.
     */
    private var sessionStarted: Boolean = false

    /** True once a final result has been emitted. */
    private var resultEmitted: Boolean = false

    /** Product id whose pricing drives the CTA, or null/blank when there is none. */
    abstract fun resolveProductId(): String?

    /**
     * Whether the subclass binds pricing and CTA itself. When true, [onViewCreated] skips
     * the base pricing observation.
     */
    open val handlesPricingAndCtaSelf: Boolean
        get() = false

    /**
     * Runs before any view exists, so variantConfig and layoutVariant are already set when
     * onCreateView binds the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolve the config fresh on every create.
        val cfg = fetchConfigFromMemory()
        // Stored before the hook runs so that onConfigResolved can read the config from the field.
        variantConfig = cfg

        // Derive the layout variant before [onConfigResolved] runs; falls back to `1`.
        layoutVariant = cfg?.layoutVariant ?: 1

        // Called even when cfg is null, so overrides must accept a null variantConfig; an override
        // may also assign it, because the check below reads the field, not cfg.
        onConfigResolved()

        // Without a config the popup would be blank, so dismiss it.
        if (variantConfig == null) {
            LoggerRegistry.logger.warn("No valid config found for popup type ${popupType}. Dismissing.")
            // The state-loss-tolerant dismiss does not throw if the host has already saved its
            // instance state.
            dismissAllowingStateLoss()
            // Returning here leaves sessionStarted false, so onStart, onStop and onDestroy skip
            // every session call for this dialog.
            return
        }

        // Config resolved — open the session for this popup. Paired with
        // notifySessionEnded in onDestroy.
        sessionStarted = true
        // The same premiumScreenKind() and resolvedSurface pair is passed again to the later
        // foreground, background and end calls, so the events pair up only if both stay constant.
        SessionTracker.notifySessionStarted(premiumScreenKind(), resolvedSurface)
    }

    /**
     * Inflates the popup layout, binds variant-specific UI, wires close button and footer links,
     * and fires display analytics.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutRes = resolvePopupLayoutRes()
        val mainView = inflater.inflate(layoutRes, container, false)

        // Uses the variant derived in onCreate, which is 1 when the config had none.
        bindVariantData(mainView, layoutVariant)
        // Timer wiring happens on every view creation; onDismiss later stops the timer by
        // timerConsumerId whether or not one was started.
        wireTimerIfNeeded(mainView)
        wireCloseButton(mainView)
        wireFooterLinks(mainView)
        // Runs on each onCreateView, so a recreated view reports display analytics again.
        fireDisplayAnalytics()

        return mainView
    }

    /**
     * Closes the session for this popup, then delegates to super. Guarded by
     * [sessionStarted] so a dialog destroyed before its config resolved does not emit
     * a session-end event.
     */
    override fun onDestroy() {
        if (sessionStarted) {
            SessionTracker.notifySessionEnded(
                premiumScreenKind(),
                resolvedSurface,
            )
        }
        // Session end is reported before super.onDestroy tears the fragment down.
        super.onDestroy()
    }

    /**
     * Stops the timer, emits [Dismissed] unless a final result was already emitted,
     * restores the host window's system bars, then delegates to super and runs
     * [onPopupDismissed].
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Stopped first so no countdown keeps ticking after the dialog is gone.
        CountdownManager.stop(timerConsumerId)
        // After a successful purchase, onCtaClicked has already emitted a final result, so a
        // dismissal that follows it skips the Dismissed report; a plain close reaches here with
        // the flag false.
        if (!resultEmitted) {
            emitPopupUiResult(Dismissed, isFinalOutcome = true)
        }
        val saved = savedWindowState
        // State is present only if a fullscreen onStart hid the bars. Clearing it after restoring
        // keeps a repeated dismiss from restoring twice. If the activity window is gone, the saved
        // state is kept.
        if (saved != null) {
            activity?.window?.let { window ->
                SystemBarsController.restore(window, saved)
                savedWindowState = null
            }
        }
        super.onDismiss(dialog)
        // The subclass hook runs last, after the result is emitted and the bars are restored.
        onPopupDismissed()
    }

    /**
     * Reports the popup outcome to the SDK listeners and posts it as a fragment result.
     * Does nothing when the dialog is not added.
     */
    fun emitPopupUiResult(result: IapPopupResult, isFinalOutcome: Boolean) {
        // Checked before parentFragmentManager, which throws once the fragment is detached; a
        // result emitted then is dropped and resultEmitted stays false.
        if (!isAdded) return
        if (popupType == TYPE_DISCOUNT) {
            PerfTracer.node(
                "DiscountPopupDialog[%s]: result=%s isFinalOutcome=%b",
                resolvedSurface, result, isFinalOutcome,
            )
        }
        // Emit billing lifecycle events based on result type
        when {
            // Dismissed is reported to SDK outcome listeners as EmptyEvent. Result types other
            // than Dismissed and purchased skip both buses and only reach the fragment result
            // below.
            result is Dismissed -> {
                BillingEventBus.onPopupDismissed(popupType)
                IapSdk.emitPopupOutcome(
                    popupType,
                    EmptyEvent,
                )
            }
            result is IapPopupResult.IapPopupPurchased -> {
                BillingEventBus.onPopupPurchaseCompleted(result.productId, popupType)
                IapSdk.emitPopupOutcome(
                    popupType,
                    ConfigEvent.Purchased(result.productId, null),
                )
            }
        }
        // Posted for every result type, under a request key derived from popupType; the bundle
        // carries the result, the popup type and the surface.
        parentFragmentManager.setFragmentResult(
            IapPopupBundles.requestKeyForType(popupType),
            IapPopupBundles.bundleForResult(result, popupType, resolvedSurface),
        )
        // Non-final results leave the latch open, so a later Dismissed or purchase can still be
        // emitted.
        if (isFinalOutcome) resultEmitted = true
    }

    /**
     * Reports the popup as shown, configures the dialog window (fullscreen or sized) and
     * resumes session tracking whenever the dialog becomes visible.
     */
    override fun onStart() {
        super.onStart()

        // Fires on every start, so a return from the background reports the popup as shown again.
        IapSdk.emitPopupShown(popupType)

        dialog?.window?.apply {
            // The transparent background and zero decor padding leave only the inflated layout
            // drawn, without the default dialog frame or its spacing.
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            (decorView as? ViewGroup)?.clipChildren = false
            (decorView as? ViewGroup)?.clipToPadding = false
            // Also disable clipping on the content root.
            (decorView as? ViewGroup)?.getChildAt(0)?.let {
                (it as? ViewGroup)?.clipChildren = false
            }
            // Takes 95% of the display width, e.g. 1080px gives (1080 * 0.95).toInt() = 1026px;
            // only the non-fullscreen branch uses it.
            val screenWidth = (resources.displayMetrics.widthPixels * 0.95).toInt()

            if (isFullscreenVariant) {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                MiscUtils.setLightStatusBar(this, false)
                // Fullscreen content may then extend into the cutout area, which is why close
                // buttons get a status-bar top margin in onViewCreated.
                applyDisplayCutoutMode(this)

                // Save current system bars state and hide. On second+ onStart calls
                // savedWindowState is already set, so we only re-hide (not re-save).
                val activityWindow = activity?.window
                if (activityWindow != null) {
                    // Saving only on the first start keeps the pre-popup state; a save on a later
                    // start would capture bars this popup already hid, and onDismiss would then
                    // restore them hidden.
                    when (savedWindowState == null) {
                        true -> {
                            savedWindowState = SystemBarsController.hide(activityWindow, this)
                        }
                        else -> {
                            SystemBarsController.hide(activityWindow, this)
                        }
                    }
                }
            } else {
                // Non-fullscreen popup variant: apply window height and width.
                applyNonFullscreenWindowSize(this, screenWidth)
            }

            // Resume session tracking every time the dialog becomes visible.
            // Paired with notifyBackground in onStop.
            if (sessionStarted) {
                // Guarded so that a dialog whose config never resolved reports no session
                // activity.
                SessionTracker.notifyForeground(premiumScreenKind(), resolvedSurface)
            }
        }
    }

    /** Lets the window draw into the display cutout area on API 28+. */
    private fun applyDisplayCutoutMode(window: Window) {
        val sdkInt = Build.VERSION.SDK_INT
        // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default
        // window behaviour.
        if (sdkInt < 28) {
            LoggerRegistry.logger.debug("applyDisplayCutoutMode: API < 28, cutout mode not applicable")
            return
        }
        val attributes = window.attributes
        // API 30 and above use ALWAYS, which was introduced in API 30; API 28–29 fall back to
        // SHORT_EDGES.
        attributes.layoutInDisplayCutoutMode =
            if (sdkInt >= 30) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            else WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        // The attributes are assigned back to the window because changing the returned object
        // alone does not update it.
        window.attributes = attributes
        LoggerRegistry.logger.debug(
            "applyDisplayCutoutMode: set layoutInDisplayCutoutMode=%d (API %d)",
            attributes.layoutInDisplayCutoutMode,
            sdkInt
        )
    }

    /**
     * Notifies session tracking that the dialog is no longer visible, then delegates to super.
     */
    override fun onStop() {
        // Reported before super.onStop, mirroring onStart, which reports foreground after
        // super.onStart.
        if (sessionStarted) {
            SessionTracker.notifyBackground(premiumScreenKind(), resolvedSurface)
        }
        super.onStop()
    }

    /**
     * Sizes a non-fullscreen popup window: [screenWidth] wide and 80% of the screen height.
     */
    open fun applyNonFullscreenWindowSize(window: Window, screenWidth: Int) {
        // 80% of the display height, e.g. 2400px gives 1920px. Called from onStart on every start,
        // so an override takes effect each time the dialog becomes visible.
        val screenHeightM = (resources.displayMetrics.heightPixels * 0.8).toInt()
        window.setLayout(screenWidth, screenHeightM)
    }

    /**
     * Insets the close buttons of fullscreen variants, starts product loading, and observes
     * the catalog to bind pricing and enable the CTA.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fullscreen variants: move the close buttons below the status bar.
        if (isFullscreenVariant) {
            // Both close-button ids are tried because a layout may use either one; a missing id
            // yields null and applyTopInsetMargin returns without doing anything.
            applyTopInsetMargin(view.findViewById<View>(R.id.iv_close))
            applyTopInsetMargin(view.findViewById<View>(R.id.ivclose))
        }

        // Launched in the activity-scoped view model's scope, so the sync is not cancelled with
        // this view, and it starts again on each view creation.
        viewModel.viewModelScope.launch { ProductSyncSuspend(viewModel).run() }

        if (!handlesPricingAndCtaSelf) {
            // Resolved once per view creation; the collector below compares catalog entries
            // against this fixed id.
            val selectedProductId = resolveProductId()
            // May be null when the layout has no claimOfferBtn; enableCta and disableCta both
            // accept null.
            val ctaView = view.findViewById<AppCompatTextView>(R.id.claimOfferBtn)
            if (popupType == TYPE_DISCOUNT) {
                PerfTracer.node(
                    "DiscountPopupDialog[%s]: pricing UI observation starting — productId=%s",
                    resolvedSurface,
                    selectedProductId ?: "none",
                )
            }
            if (!selectedProductId.isNullOrBlank()) {
                // The CTA starts disabled so it cannot be tapped before the matching product has
                // arrived.
                disableCta(ctaView)
                // Collect the catalog while the view is at least STARTED; collection restarts
                // from an empty list each time the view is started again.
                viewLifecycleOwner.lifecycleScope.launch {
                    viewLifecycleOwner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
                        var latestProductInfoList: List<SubscriptionInfo> = emptyList()
                        // Each store state is resolved against the last list. A null result skips
                        // that emission and leaves the previous pricing and CTA state on screen.
                        viewModel.subscriptionsFlow.collect { storeState ->
                            SubscriptionListResolver.resolveList(storeState, latestProductInfoList).let { productInfoList ->
                                if (productInfoList == null) return@collect
                                latestProductInfoList = productInfoList
                                // Exact id match; find returns the first entry if the catalog
                                // holds duplicates.
                                val matched = productInfoList.find { it.productId == selectedProductId }
                                if (popupType == TYPE_DISCOUNT) {
                                    PerfTracer.node(
                                        "DiscountPopupDialog[%s]: catalog updated — productId=%s found=%b catalogSize=%d",
                                        resolvedSurface,
                                        selectedProductId,
                                        matched != null,
                                        productInfoList.size
                                    )
                                }
                                // Runs on every non-null catalog emission, including when the
                                // product is absent, and always before the CTA is toggled.
                                bindPricingUi(view, matched, selectedProductId, productInfoList)
                                // Each enable rebinds the click listener with the latest matched
                                // object, so a tap purchases using the most recent product data.
                                when (matched) {
                                    null -> disableCta(ctaView)
                                    else -> enableCta(ctaView) {
                                        onCtaClicked(matched, ctaView)
                                    }
                                }
                            }

                        }
                    }
                }
            } else {
                if (popupType == TYPE_DISCOUNT) {
                    PerfTracer.node(
                        "DiscountPopupDialog[%s]: no productId → cta disabled, no pricing to show",
                        resolvedSurface)
                }
                disableCta(ctaView)
                // With no product id, subclasses receive null and an empty list and must render
                // their no-pricing state.
                bindPricingUi(view, null, null, emptyList())
            }
        }

        // Popups that reserve no native-ad slot end their view setup here.
        if (!needsNativeAdSlot()) {
            return
        }
        IapSdk.getInstance().nativeAdProvider
        LoggerRegistry.logger.info("Native ad slot requested but NativeAdProvider was not supplied.")
    }

    /** Starts the purchase of [product] as a one-time product or a subscription. */
    private fun onCtaClicked(product: SubscriptionInfo, ctaView: AppCompatTextView?) {
        // The hook runs before the purchase call and fires whether or not the purchase later
        // succeeds.
        onBeforePurchase()
        // Selects the billing product type from isOneTimePurchase: INAPP for a one-time product,
        // SUB for a subscription.
        val productType = if (isOneTimePurchase) ProductType.INAPP else ProductType.SUB
        // requireActivity throws if the dialog is no longer attached; the trailing lambda is the
        // success callback.
        viewModel.purchase(requireActivity(), product.productId, productType) {
            onAfterPurchaseSuccess(product.productId)
            // Emitted before dismissing so that resultEmitted is already true when onDismiss runs,
            // and no Dismissed result follows the purchase.
            emitPopupUiResult(IapPopupResult.IapPopupPurchased(product.productId), isFinalOutcome = true)
            dismissAllowingStateLoss()
        }
    }

    /** Applies a native-ad slot state to the slot's views. */
    private fun applyNativeAdSlotState(
        adContainer: FrameLayout,
        placeholder: ImageView,
        loadingView: View,
        slotView: View,
        state: NativeAdSlotState,
    ) {
        // The trailing callback forwards slotView to onNativeAdSlotUnavailable, the subclass hook
        // for a slot that cannot be filled.
        NativeAdSlotBinder.INSTANCE.apply(adContainer, placeholder, loadingView, state) {
            onNativeAdSlotUnavailable(slotView)
        }
    }

    /** Wires the close buttons. */
    fun wireCloseButton(view: View) {
        // Both ids close through the same state-tolerant dismiss, which reaches onDismiss and
        // emits Dismissed unless a final result was already emitted.
        view.findViewById<android.view.View>(R.id.ivclose)?.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<android.view.View>(R.id.iv_close)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    /** Wires footer links. Called from [onCreateView]. */
    fun wireFooterLinks(view: View) {
        // URLs are read from the instance on each click, not captured when the listeners are
        // wired.
        val instance = IapSdk.getInstance()
        view.findViewById<TextView>(R.id.tvPrivacyPolicy)?.setOnClickListener {
            openUrl(instance.privacyPolicyUrl)
        }
        view.findViewById<TextView>(R.id.tvTerms)?.setOnClickListener {
            openUrl(instance.termsUrl)
        }
        view.findViewById<TextView>(R.id.tvSubscriptionDetails)?.setOnClickListener {
            // Shown on childFragmentManager, so the sheet belongs to this dialog and is removed
            // along with it.
            app.ui.popup.sheet.InfoSheetFlow.show(childFragmentManager, requireContext(), TYPE_DISCOUNT, app.ui.popup.sheet.InfoSheetContent.SUBSCRIPTION_DETAILS)
        }
        view.findViewById<TextView>(R.id.tvCancelAnytime)?.setOnClickListener {
            app.ui.popup.sheet.InfoSheetFlow.show(childFragmentManager, requireContext(), TYPE_DISCOUNT, app.ui.popup.sheet.InfoSheetContent.CANCEL_ANYTIME)
        }
    }

    // ─── Shared UI helpers ────────────────────────────────────────────────────────

    /** Renders a struck-through original price, or hides it when [price] is null/blank. */
    fun applyStrikethroughPrice(view: TextView?, price: String?) {
        // A null view is ignored, so callers can pass the result of a lookup that may find
        // nothing.
        if (view == null) return
        if (price.isNullOrBlank()) {
            view.visibility = android.view.View.GONE
            // AND with the inverted flag clears only the strikethrough bit, e.g. ANTI_ALIAS (1)
            // plus STRIKE_THRU (16) gives 17, and clearing leaves 1. This keeps a view that is
            // bound again from showing a strike left by an earlier call.
            view.paintFlags = view.paintFlags and
                    android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
        } else {
            view.visibility = android.view.View.VISIBLE
            view.text = price
            // OR sets the strikethrough bit without touching other paint flags, so calling this
            // again with a price changes nothing beyond the text.
            view.paintFlags = view.paintFlags or
                    android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Enables the CTA button: sets [isEnabled] = true, resets alpha to 1.0f, and
     * binds [onClick]. Counterpart to [disableCta].
     *
     * @param ctaView The CTA text view to enable.
     * @param onClick The callback to invoke when the button is clicked.
     */
    fun enableCta(ctaView: AppCompatTextView?, onClick: () -> Unit) {
        ctaView?.isEnabled = true
        ctaView?.alpha = 1.0f
        // Replaces any earlier listener, so the newest onClick is the only one invoked.
        ctaView?.setOnClickListener { onClick() }
    }

    /** Disables and fades out the CTA button while product info is unavailable. */
    fun disableCta(ctaView: AppCompatTextView?) {
        ctaView?.isEnabled = false
        // Faded to 60% opacity so the unavailable state is visible, not only the lost
        // clickability.
        ctaView?.alpha = 0.6f
        // Clearing the listener drops the lambda set by enableCta, along with the product it
        // captured.
        ctaView?.setOnClickListener(null)
    }

    /**
     * Opens a URL in a browser. Blank URLs are ignored; a failure to open is logged.
     */
    fun openUrl(url: String?) {
        // Null or blank URLs return silently, with nothing logged.
        if (url.isNullOrBlank()) return

        // runCatching covers the ActivityNotFoundException raised when no app handles the URI and
        // the IllegalStateException from requireContext after detach; either is logged rather than
        // thrown.
        runCatching {
            val intent = android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(url)
            )
            requireContext().startActivity(intent)
        }.exceptionOrNull()?.let { LoggerRegistry.logger.error(it, "Failed to open url") }
    }
}
