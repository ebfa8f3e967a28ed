/*
 * Returns part of the activity's ViewModel setup when invoked as a no-argument function.
 */
package app.adapters

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

class MergeSplitStateGetter(
    val activity: MergeSplitActivity,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        // Kind 0 or 2 yields the ViewModelStore, and any other value yields the default creation
        // extras. For example, 3 or -1 give the extras.
        return when (kind) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelCreationExtras
            2 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
