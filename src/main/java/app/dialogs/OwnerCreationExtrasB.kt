/*
 * Returns the creation extras of the lazily provided ViewModelStoreOwner when that owner has a
 * default factory, and CreationExtras.Empty when it does not; reading the lazy value creates the
 * owner.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class OwnerCreationExtrasB(val viewModelOwnerLazy: Lazy<*>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = viewModelOwnerLazy.value as ViewModelStoreOwner
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory
        val extras = factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        return extras
    }
}
