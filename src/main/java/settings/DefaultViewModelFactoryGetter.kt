/*
 * Wraps MySettingActivity as a () -> ViewModelProvider.Factory that returns the activity's default
 * factory on each call, so the factory is read only when a caller invokes it.
 */
package settings

import androidx.lifecycle.ViewModelProvider
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity

class DefaultViewModelFactoryGetter(private val activity: MySettingActivity) : () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
