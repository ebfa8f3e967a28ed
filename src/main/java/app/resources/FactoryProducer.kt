/*
 * The merged factory producer that the first commit's SinglePlanFreeTrialFragment hands to
 * viewModels as FactoryProducer(2); no file has its body, so it is written from its caller. Kind 2
 * gives the IAP SDK's view-model factory. Other kinds' bodies are shown by no file.
 */
package app.resources

import androidx.lifecycle.ViewModelProvider

class FactoryProducer(val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        2 -> IapSdk.getInstance().getVmFactory()
        else -> throw IllegalArgumentException("app.resources.FactoryProducer kind $kind")
    }
}
