/*
 * Function object that returns either the activity's ViewModelStore or its default creation
 * extras, chosen by an integer code.
 */
package brivario

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity

class ActivityViewModelProvider(
    private val activity: MergeSplit_Succeess_Activity,
    private val providerType: Int
) : () -> Any {
    override fun invoke(): Any {
        // 0 and 2 give the store; 1 and every other value, for example 5, give the extras. Callers
        // must cast the Any result.
        return when (providerType) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelCreationExtras
            2 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
