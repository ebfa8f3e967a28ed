/*
 * Supplies the owner's default ViewModel factory on demand, as a function object.
 */
package app.pdfviewer.actions

import androidx.lifecycle.ViewModelProvider
import d.t_2

class DefaultFactoryGetter(private val owner: t_2) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = owner.defaultViewModelProviderFactory
}
