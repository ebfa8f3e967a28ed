/*
 * Gives view model creation extras: the lazily held owner is forced and cast to
 * ViewModelStoreOwner, and its default extras are used when it has a default factory, otherwise
 * CreationExtras.Empty.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class OwnerCreationExtras(val viewModelOwnerLazy: Lazy<*>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = viewModelOwnerLazy.value as ViewModelStoreOwner
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory
        val extras = factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        return extras
    }
}
