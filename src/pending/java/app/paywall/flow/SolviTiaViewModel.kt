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
import app.timerstate.HiddenState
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
    val state: StateFlow<ViewState> = mutableState.asStateFlow()

    private val eventChannel = Channel<ViewEvent>(Channel.BUFFERED)
    val events: Flow<ViewEvent> = eventChannel.receiveAsFlow()

    var featureKey: String = ""
    var displayFrequency: DisplayFrequency = DisplayFrequency.EveryTime
    var configJob: Job? = null

    fun getSolviTiaConfigUseCase(configKey: String): SolviTiaConfig? = configUseCase(configKey)

    suspend fun loadConfig(config: SolviTiaConfig) {
        validateFloatingPlan(config.planId, config.comparePlanId).collect { validation ->
            mutableState.value = when (validation) {
                PlanValidationState.VALID -> VisibleState(
                    config.layoutVariant, config.action, config.planId, config.dismissOnAction,
                    config.timerConfig, config.variantConfig, config.badgeAppearance,
                )
                else -> HiddenState
            }
        }
    }
}

class SolviTiaPaywallViewModel(
    val timerController: SolviTiaController,
    val refreshAction: SuspendRefreshAction,
    val frequencyStore: DisplayFrequencyStore,
    val visibilityCheck: PaywallVisibilityCheck,
) : ViewModel()
