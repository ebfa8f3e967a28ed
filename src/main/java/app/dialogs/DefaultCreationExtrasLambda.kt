/*
 * Supplies view-model creation extras from a lazily resolved store owner, using the owner's
 * default extras when it offers a default factory.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasLambda(val owner: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val key = owner.value
        if (key is HasDefaultViewModelProviderFactory) {
            return key.defaultViewModelCreationExtras
        }
        // Owners without a default factory get empty extras.
        return CreationExtras.Empty
    }
}
