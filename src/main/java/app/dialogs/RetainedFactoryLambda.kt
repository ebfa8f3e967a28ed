/*
 * Resolves the lazy owner and returns its default view-model factory, or, when the owner offers
 * none, the default factory of the viewer options sheet it holds.
 */
package app.dialogs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class RetainedFactoryLambda(
    val holder: ViewerOptionsSheet,
    val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        val key = viewModelLazy.value
        (key as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory?.let {
            return it
        }
        return holder.defaultViewModelProviderFactory
    }
}
