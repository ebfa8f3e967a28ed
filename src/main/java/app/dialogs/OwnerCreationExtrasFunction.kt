/*
 * Supplies CreationExtras for a ViewModel lookup. It reads the owner on each call and returns its
 * default extras when it has a default factory; otherwise it returns CreationExtras.Empty.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0 as a_2
import kotlin.jvm.internal.Lambda
import kotlin.Lazy as h_2

class OwnerCreationExtrasFunction(val ownerLazy: h_2<ViewModelStoreOwner>) :
    Lambda<CreationExtras>(0), a_2<CreationExtras> {

    override fun invoke(): CreationExtras {
        val owner = ownerLazy.value as? HasDefaultViewModelProviderFactory
        return owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
