/*
 * Supplies CreationExtras for a ViewModel lookup, reading the owner from a shared lazy each time
 * it is invoked.
 */
package app.textfiles

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class OwnerCreationExtras(
    private val ownerLazy: Lazy<*>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy is untyped, so any value that is not a ViewModelStoreOwner throws
        // ClassCastException here.
        val owner: ViewModelStoreOwner = ownerLazy.value as ViewModelStoreOwner
        // Owners without a default factory get empty extras.
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
