/*
 * Supplies CreationExtras for a ViewModel request: the lazily resolved owner's default extras if
 * it implements HasDefaultViewModelProviderFactory, otherwise CreationExtras.Empty.
 */
package app.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

public class CreationExtrasLambda(val storeOwnerLazy: Lazy<*>) : () -> Any? {

    override fun invoke(): Any? {
        val owner = this.storeOwnerLazy.value as ViewModelStoreOwner
        val other = owner as? HasDefaultViewModelProviderFactory
        if (other != null) {
            return other.defaultViewModelCreationExtras
        }
        return CreationExtras.Empty
    }
}
