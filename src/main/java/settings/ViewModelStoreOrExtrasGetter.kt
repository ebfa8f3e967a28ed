/*
 * Function object that returns the activity's ViewModelStore when type is 0 and its default
 * creation extras for any other type; the result is typed Any, so callers must cast it.
 */
package settings

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity

class ViewModelStoreOrExtrasGetter(private val activity: MySettingActivity, private val type: Int) : () -> Any{
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                activity.viewModelStore
            }

            else -> {
                activity.defaultViewModelCreationExtras
            }
        }
    }
}
