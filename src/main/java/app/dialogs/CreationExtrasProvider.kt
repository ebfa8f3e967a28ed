/*
 * Supplies view-model creation extras: the lazily resolved owner's default extras when it has a
 * default factory, otherwise CreationExtras.Empty.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val storeLazy: Lazy<ViewModelStoreOwner>) : Function0<Any> {
    override fun invoke(): Any {

        return (storeLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
