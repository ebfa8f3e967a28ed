/*
 * The multi-plan compare paywall's view model: it holds the resolver the screen picks its default
 * plan with.
 */
package app.paywall.flow

import androidx.lifecycle.ViewModel
import app.billing9.PaywallScreenResolver

class MultiPlanCompareViewModel(val planResolver: PaywallScreenResolver) : ViewModel()
