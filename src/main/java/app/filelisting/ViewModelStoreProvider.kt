/*
 * On each call, returns either the activity's ViewModelStore for kind 0 or 2, or its default
 * creation extras for kind 1 and any other value. Both are typed as Any, so callers must cast to
 * whatever their kind yields.
 */
package app.filelisting

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

class ViewModelStoreProvider(val activity: FileListingActivity, val kind:Int) : () -> Any {
    override fun invoke(): Any {
            return when (kind) {
                0 -> {
                    activity.viewModelStore
                }
                2 -> {
                    activity.viewModelStore
                }

                1 -> {
                    activity.defaultViewModelCreationExtras
                }
                else -> {
                    activity.defaultViewModelCreationExtras
                }
            }

    }
}
