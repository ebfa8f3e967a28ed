/*
 * Supplies a ViewModelProvider.Factory: the lazily resolved owner's default factory when it has
 * one, otherwise the FileDetailsSheet's own default factory.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider2(
    private val crop_: FileDetailsSheet,
    private val storeLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return (storeLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: crop_.getDefaultViewModelProviderFactory()
    }
}
