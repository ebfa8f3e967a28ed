/*
 * Returns the activity's default ViewModelProvider factory each time it is invoked as a
 * no-argument function.
 */
package app.adapters

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

class MergeSplitViewModelFactoryAlt(
    val activity: MergeSplitActivity,
) : () -> Any {
    override fun invoke(): Any {
        return activity.defaultViewModelProviderFactory
    }
}
