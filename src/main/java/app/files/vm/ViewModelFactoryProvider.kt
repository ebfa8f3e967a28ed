/*
 * Picks the ViewModel factory on demand: the lazily resolved owner's default factory if it
 * provides one, otherwise the given fragment's own default factory.
 */
package app.files.vm

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
        private val fragment: StorageFilesFragment,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val o = ownerLazy.value
        return (o as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
