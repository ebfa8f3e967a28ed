/*
 * Shows a Compose trial paywall whose state lives in a TrialViewModel that outlives the fragment's
 * view. onSetupPaywall reads screen and variant config into a ZenmeTecSetup. Only on the first
 * call does it fill the state from a template, schedule the close button and start pricing
 * updates. Every call rebinds the view-scoped collectors for purchase effects and status bar tint,
 * and sets the Compose content. The status bar appearance found at setup is saved, and onCleanup
 * puts it back.
 */
package app.compose

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.binding.DualComposeBinding
import app.config.CloseButtonPosition
import app.motion.resolvePaywallCtaMotion
import paywall.BasePaywallFragment
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.templates.ZenmeTecTemplateLoader
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A slide-based trial paywall drawn with Compose.
 */
class ZenmeTecPaywallFragment : BasePaywallFragment<ViewBinding>() {

    // Light status bar appearance found before this paywall, put back on cleanup
    @JvmField
    var savedLightStatusBars: Boolean? = null

    /**
     * Scoped to the fragment rather than its view, so setup and state survive view recreation and
     * the first-setup check below sees earlier work.
     */
    private val viewModel: TrialViewModel by viewModels { TrialViewModel.Factory }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding {
        // The layout root must be a ComposeView; the cast below throws otherwise.
        val view = inflater.inflate(PaywallLayoutIds.variant_trial_card, container, false)
            ?: throw NullPointerException("rootView")
        val composeView = view as ComposeView
        // The same ComposeView fills both slots of the binding.
        return DualComposeBinding(composeView, composeView)
    }

    override fun onCleanup() {
        // Restore the original status bar appearance
        savedLightStatusBars?.let { original ->
            activity?.window?.let { window ->
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = original
            }
        }
        // Cleared so that a later setup records the appearance current at that time.
        savedLightStatusBars = null
    }

    override fun onSetupPaywall(
        sdk: IapSdk,
        screenConfig: PaywallScreenConfig?,
        variantConfig: VariantConfig?,
    ) {
        val trialViewModel = viewModel
        // A null config or plan list gives an empty id list; recommendedPlanId is the first plan
        // flagged highlight.
        val configuredPlanIds = (screenConfig?.planIds ?: emptyList()).map { it.id }
        val recommendedPlanId = screenConfig?.planIds?.firstOrNull { it.highlight }?.id
        val closeDelaySeconds = screenConfig?.xButtonDelaySec
        val closePosition = screenConfig?.closeButtonPosition
        val ctaTextScreen = configuredCtaText(screenConfig, variantConfig, true)
        val ctaTextVariant = configuredCtaText(screenConfig, variantConfig, false)
        val primaryColor = sdk.iapTheme.primaryColor
        val motionEnabled = paywallMotionEnabled()
        val ctaMotion = screenConfig?.ctaAnimation.resolvePaywallCtaMotion(paywallMotionEnabled())
        // Missing config means the background is not clickable.
        val fullScreenClick = screenConfig != null && screenConfig.fullScreenClick
        val setup = ZenmeTecSetup(
            variantConfig,
            configuredPlanIds,
            recommendedPlanId,
            closeDelaySeconds,
            closePosition,
            ctaTextScreen,
            ctaTextVariant,
            primaryColor,
            motionEnabled,
            ctaMotion,
            fullScreenClick,
        )
        val subscriptionState = subscriptionViewModel.subscriptionState
        val state = trialViewModel.state

        // Only the first setup fills the state; later calls just bind the view again
        if (trialViewModel.setup == null) {
            trialViewModel.setup = setup
            val template = (trialViewModel.templateLoader as ZenmeTecTemplateLoader).load(variantConfig)
            // The template supplies slides and texts. A missing accent falls back to the SDK
            // primary colour, and a missing background falls back to -1, the colour int for opaque
            // white, which later gives luminance 1.0 and light status bars.
            state.update { current ->
                current.copy(
                    slides = template.slides.map { slide ->
                        ZenmeTecSlide(
                            slide.image,
                            TrialViewModel.resolveText(slide.title),
                            TrialViewModel.resolveText(slide.subtitle),
                        )
                    },
                    planName = template.planName?.let { TrialViewModel.resolveText(it) },
                    planDescription = template.planDescription?.let { TrialViewModel.resolveText(it) },
                    accentColor = template.accentColor ?: setup.primaryColor,
                    backgroundColor = template.backgroundColor ?: -1,
                    backgroundImage = template.backgroundImage,
                    isCloseAtEnd = CloseButtonPosition.isAtEnd(setup.closePosition) ?: false,
                    isBackgroundClickable = setup.fullScreenClick,
                    animationsEnabled = setup.motionEnabled,
                    ctaMotion = setup.ctaMotion,
                    // Override id first, then the highlighted plan, then the first non-blank plan id
                    productId = setup.zenmeTecConfig?.overrideProductId?.takeUnless { it.isBlank() }
                        ?: setup.recommendedPlanId?.takeUnless { it.isBlank() }
                        ?: setup.configuredPlanIds.firstOrNull { !it.isBlank() },
                )
            }

            // Negative delays count as no delay
            val closeDelayMillis = (setup.closeDelaySeconds ?: 0).coerceAtLeast(0) * 1000L
            // Example: 3 seconds becomes 3000 ms and the button appears after that delay, while
            // null or -2 both become 0 and show it at once.
            if (closeDelayMillis == 0L) {
                state.update { it.copy(isCloseVisible = true) }
            } else {
                // Launched in viewModelScope so the timer keeps running across view recreation;
                // the first-setup check means it is never restarted.
                trialViewModel.viewModelScope.launch {
                    delay(closeDelayMillis)
                    trialViewModel.state.update { it.copy(isCloseVisible = true) }
                }
            }
            trialViewModel.viewModelScope.launch {
                // Every subscription state change recomputes pricing for as long as the view model
                // lives.
                subscriptionState.collect { trialViewModel.updatePricing(it, setup) }
            }
        }

        // Bound to the view lifecycle, so the collector stops with the view and a new one starts
        // on each setup.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effects.collect { effect ->
                if (effect is LaunchPurchase) {
                    launchPurchase(effect.productId)
                }
            }
        }

        val window = requireActivity().window
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)

        // Save the original status bar appearance so it can be restored when leaving
        if (savedLightStatusBars == null) {
            savedLightStatusBars = insetsController.isAppearanceLightStatusBars
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each state emission picks the status bar icon contrast again: a white background has
            // luminance 1.0 and gives light status bars with dark icons, while black gives 0.0 and
            // light icons.
            viewModel.state.collect { current ->
                insetsController.isAppearanceLightStatusBars =
                    ColorUtils.calculateLuminance(current.backgroundColor) > 0.5
            }
        }

        val composeView = (binding as DualComposeBinding).composeView
        // The composition is disposed when the view tree's lifecycle is destroyed rather than when
        // the view detaches.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            ZenmeTecScreen(fragment = this@ZenmeTecPaywallFragment, sdk = sdk)
        }
    }
}
