/*
 * Supplies the ViewModel factory for a ViewModelLazy and reads the lazy owner only when invoked,
 * so the owner is not resolved until the ViewModel is first needed.
 */
package app.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultFactorySupplier(
    private val fragment: DocFilesFragment,
    private val viewModelStoreLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val store = viewModelStoreLazy.value
        return if (store is HasDefaultViewModelProviderFactory) {
            store.defaultViewModelProviderFactory
        } else {
            // An owner without a default factory falls back to the fragment's own default factory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
