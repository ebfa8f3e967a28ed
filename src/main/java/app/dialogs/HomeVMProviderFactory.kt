/*
 * Picks the view model factory for the sheet: it forces the lazily held owner, which must be a
 * ViewModelStoreOwner, and uses that owner's default factory, otherwise the sheet's own default
 * factory.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class HomeVMProviderFactory(val sheet: OptionsBottomSheet, val viewModelOwnerLazy: Lazy<*>) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = viewModelOwnerLazy.value as ViewModelStoreOwner
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory
        val factory = factoryOwner?.defaultViewModelProviderFactory ?: sheet.defaultViewModelProviderFactory
        return factory
    }
}
