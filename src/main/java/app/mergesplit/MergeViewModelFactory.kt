/*
 * Same shape as HomeViewModelFactory: each invoke hands back the owner's
 * defaultViewModelProviderFactory, creating nothing.
 */
package app.mergesplit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MergeViewModelFactory(private val owner: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.defaultViewModelProviderFactory
    }
}
