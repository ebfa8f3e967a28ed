/*
 * Picks a ViewModelProvider.Factory: the lazily resolved owner's default factory when it provides
 * one, otherwise the fragment's default factory.
 */
package ui.pdffiles

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryLambda(
    val fragment: PdfFilesFragment,
    val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the owner on first call.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
           ?.defaultViewModelProviderFactory
           ?: fragment.defaultViewModelProviderFactory
    }

}
