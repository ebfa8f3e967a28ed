/*
 * Picks the ViewModel factory for an SolnoNixFragment: the lazily resolved store owner's default
 * factory when it has one, else the fragment's own default factory. A non-ViewModelStoreOwner
 * value fails the cast.
 */
package app.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelFactoryLambda(val owner: SolnoNixFragment, val storeOwnerLazy: Lazy<*>) : () -> Any? {

    override fun invoke(): Any? {
        val storeOwner = this.storeOwnerLazy.value as ViewModelStoreOwner
        val other = storeOwner as? HasDefaultViewModelProviderFactory
        if (other != null) {
            val defaultFactory = other.defaultViewModelProviderFactory
            if (defaultFactory != null) {
                return defaultFactory
            }
        }
        return owner.defaultViewModelProviderFactory
    }
}
