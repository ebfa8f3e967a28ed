/*
 * Supplies the CreationExtras for a ViewModelLazy and resolves the owner only when called. An
 * owner that has a default factory gives its default extras; any other owner gives
 * CreationExtras.Empty.
 */
package app.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val viewModelStoreLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val store = viewModelStoreLazy.value
        return if (store is HasDefaultViewModelProviderFactory) {
            store.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
