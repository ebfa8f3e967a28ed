/*
 * Supplies the ViewModel factory for the fragment's HomeVM lookup, getting the owner from the
 * shared lazy only when it is invoked.
 */
package app.textfiles

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerFactoryLambda(
    private val fragment: TextFilesFragment,
    private val ownerLazy: Lazy<*>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value here creates the owner on first use, and any non-owner value fails the
        // cast with ClassCastException.
        val owner: ViewModelStoreOwner = ownerLazy.value as ViewModelStoreOwner
        // Falls back to the fragment's own factory when the owner provides none.
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
