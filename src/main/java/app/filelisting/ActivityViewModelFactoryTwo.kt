/*
 * Returns the activity's default ViewModel factory on each call, so callers can pass it wherever a
 * factory-producing function is expected.
 */
package app.filelisting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryTwo (private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
