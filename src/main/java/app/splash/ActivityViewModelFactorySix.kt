/*
 * Exposes a ComponentActivity as a no-argument function; each call reads
 * defaultViewModelProviderFactory again rather than keeping its own copy.
 */
package app.splash

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Supplies the activity's default ViewModel factory.
class ActivityViewModelFactorySix(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
