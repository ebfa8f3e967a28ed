/*
 * Supplies creation extras from a lazily resolved owner, or CreationExtras.Empty when that owner
 * has no default factory.
 */
package app.files.vm

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val o = ownerLazy.value
        return (o as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
