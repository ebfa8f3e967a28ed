/*
 * Supplies a ViewModelProvider.Factory lazily as a function object. When invoked, it resolves the
 * store owner from the Lazy and prefers that owner's default factory; otherwise it uses the
 * owner's own default factory.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    val owner: AdsLogger,
    val ownerProvider: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {

        val vmStoreOwner = ownerProvider.value

        if (vmStoreOwner is HasDefaultViewModelProviderFactory) {
            val factory = vmStoreOwner.defaultViewModelProviderFactory
            if (factory != null) {
                return factory
            }
        }
        // fall back to the owning fragment's factory
        return owner.defaultViewModelProviderFactory
    }
}
