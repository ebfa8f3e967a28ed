/*
 * Function object that returns the activity's default ViewModelProvider.Factory on each call, the
 * same value ActivityViewModelFactoryProvider returns.
 */
package brivario

import androidx.lifecycle.ViewModelProvider
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity

class ActivityViewModelFactoryLookup(
    private val activity: MergeSplit_Succeess_Activity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
