/*
 * Resolves the lazy store owner and returns its default creation extras when it implements a
 * default factory, and empty extras otherwise.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelOwnerLambda(val owner: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val key = owner.value
        if (key is HasDefaultViewModelProviderFactory) {
            return key.defaultViewModelCreationExtras
        }
        return CreationExtras.Empty
    }
}
