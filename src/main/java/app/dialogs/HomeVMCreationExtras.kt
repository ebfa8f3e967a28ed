/*
 * Supplies creation extras for a view model: it forces the lazily held owner, which must be a
 * ViewModelStoreOwner, and returns that owner's default extras, or CreationExtras.Empty when the
 * owner offers no default factory.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class HomeVMCreationExtras(val viewModelOwnerLazy: Lazy<*>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = viewModelOwnerLazy.value as ViewModelStoreOwner
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory
        val extras = factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        return extras
    }
}
