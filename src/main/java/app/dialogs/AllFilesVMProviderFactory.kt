/*
 * Resolves the factory for the all-files view model: after forcing the lazy owner, which must be a
 * ViewModelStoreOwner, it uses the owner's default factory if the owner has one, or else the
 * sheet's default factory.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class AllFilesVMProviderFactory(val sheet: OptionsBottomSheet, val viewModelOwnerLazy: Lazy<*>) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = viewModelOwnerLazy.value as ViewModelStoreOwner
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory
        val factory = factoryOwner?.defaultViewModelProviderFactory ?: sheet.defaultViewModelProviderFactory
        return factory
    }
}
