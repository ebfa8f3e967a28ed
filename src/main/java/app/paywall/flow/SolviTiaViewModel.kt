/*
 * The floating timer badge's view model (one per config key): the config use case resolves the
 * badge's config (null hides it), loadConfig shows it once its plan validates, and the display
 * recorder counts each shown badge for its display frequency. SolviTiaPaywallViewModel holds the
 * floating view's paywall dependencies as app/di builds them.
 */
package app.paywall.flow

import androidx.lifecycle.ViewModel
import app.billing9.PaywallVisibilityCheck
import app.billing9.PlanValidationState
import app.billing9.ProductInfoLookup
import app.billing9.SuspendRefreshAction
import app.billing9.ValidateFloatingPlan
import app.iap.DisplayFrequencyStore
import app.premium.SolviTiaConfig
import app.solvitia.SolviTiaController
import app.timerstate.DiscountEvent
import app.timerstate.DismissEvent
import app.timerstate.HiddenState
import app.timerstate.RemoveAdsEvent
import app.timerstate.ViewEvent
import app.timerstate.ViewState
import app.timerstate.VisibleState
import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class SolviTiaViewModel(
    private val configUseCase: ProductInfoLookup,
    private val validateFloatingPlan: ValidateFloatingPlan,
    val displayRecorder: DisplayFrequencyStore,
    val visibilityCheck: PaywallVisibilityCheck,
) : ViewModel() {
    val mutableState = MutableStateFlow<ViewState>(HiddenState)
    @JvmField
    val state: StateFlow<ViewState> = mutableState.asStateFlow()

    private val eventChannel = Channel<ViewEvent>(Channel.BUFFERED)
    @JvmField
    val events = EventSink(eventChannel)

    var featureKey: String = ""
    var displayFrequency: DisplayFrequency = DisplayFrequency.EveryTime
    var configJob: Job? = null

    fun getSolviTiaConfigUseCase(configKey: String): SolviTiaConfig? = configUseCase(configKey)

    suspend fun loadConfig(config: SolviTiaConfig) {
        validateFloatingPlan(config.planId, config.comparePlanId).collect { validation ->
            mutableState.value = when (validation) {
                PlanValidationState.VALID -> VisibleState(
                    config.layoutVariant, config.action, config.planId, config.dismissOnAction,
                    config.timerConfig, config.variantConfig, config.badgeAppearance, config.configKey,
                )
                else -> HiddenState
            }
        }
    }

    /** The badge's events as a flow; emit (non-suspending, for the Java timer) queues one. */
    class EventSink(private val channel: Channel<ViewEvent>) : Flow<ViewEvent> by channel.receiveAsFlow() {
        fun emit(event: ViewEvent) {
            channel.trySend(event)
        }
    }

    companion object {
        /**
         * The event a resolved finish/tap action stands for, keyed by the badge's config key (the
         * SDK takes it as the popup's key): open_popup opens the remove-ads popup, open_fullscreen
         * the full-screen discount banner; anything else dismisses the badge.
         */
        @JvmStatic
        fun eventForAction(action: String, configKey: String): ViewEvent = when (action) {
            "open_popup" -> RemoveAdsEvent(configKey)
            "open_fullscreen" -> DiscountEvent(configKey)
            else -> DismissEvent
        }
    }
}

class SolviTiaPaywallViewModel(
    val timerController: SolviTiaController,
    val refreshAction: SuspendRefreshAction,
    val frequencyStore: DisplayFrequencyStore,
    val visibilityCheck: PaywallVisibilityCheck,
) : ViewModel()
