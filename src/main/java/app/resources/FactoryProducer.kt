/*
 * The merged factory producer that SinglePlanFreeTrialFragment hands to viewModels as
 * FactoryProducer(2). Kind 2 gives the IAP SDK's view-model factory.
 */
package app.resources

import androidx.lifecycle.ViewModelProvider

class FactoryProducer(val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        2 -> IapSdk.getInstance().getVmFactory()
        else -> throw IllegalArgumentException("app.resources.FactoryProducer kind $kind")
    }
}
