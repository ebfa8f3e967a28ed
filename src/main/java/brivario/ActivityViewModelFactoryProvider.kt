/*
 * Function object that reads the activity's default ViewModelProvider.Factory each time it is
 * invoked, not when the object is constructed.
 */
package brivario

import androidx.lifecycle.ViewModelProvider
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity

class ActivityViewModelFactoryProvider(
    private val activity: MergeSplit_Succeess_Activity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
