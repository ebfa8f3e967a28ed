/*
 * Returns either a ViewModelStore or CreationExtras from a lazily resolved ViewModelStoreOwner,
 * picked by the fixed kind set at construction. Kinds 3, 5, 7, 9, 11 and 13 give the owner's
 * default creation extras. Every other kind, including any value outside 0 to 27, gives the
 * owner's viewModelStore. The return type is Any, so a caller that needs a typed producer must
 * cast it and must choose a kind whose branch returns that type. The lazy owner is read on each
 * call, so the owner is resolved only when first needed.
 */
package app.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelStoreSupplier(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> ownerLazy.value.viewModelStore
            1 -> ownerLazy.value.viewModelStore
            2 -> ownerLazy.value.viewModelStore
            // If the owner does not implement HasDefaultViewModelProviderFactory, kind 3 returns
            // CreationExtras.Empty rather than null; kinds 5 to 13 in this group behave the same
            // way.
            3 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            4 -> ownerLazy.value.viewModelStore
            5 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            6 -> ownerLazy.value.viewModelStore
            7 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            8 -> ownerLazy.value.viewModelStore
            9 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            10 -> ownerLazy.value.viewModelStore
            11 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            12 -> ownerLazy.value.viewModelStore
            13 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            14 -> ownerLazy.value.viewModelStore
            15 -> ownerLazy.value.viewModelStore
            16 -> ownerLazy.value.viewModelStore
            17 -> ownerLazy.value.viewModelStore
            18 -> ownerLazy.value.viewModelStore
            19 -> ownerLazy.value.viewModelStore
            20 -> ownerLazy.value.viewModelStore
            21 -> ownerLazy.value.viewModelStore
            22 -> ownerLazy.value.viewModelStore
            23 -> ownerLazy.value.viewModelStore
            24 -> ownerLazy.value.viewModelStore
            25 -> ownerLazy.value.viewModelStore
            26 -> ownerLazy.value.viewModelStore
            27 -> ownerLazy.value.viewModelStore
            else -> ownerLazy.value.viewModelStore
        }
    }
}
