package app.filelisting

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

/**
 * Returns the activity's default ViewModelProvider factory each time it is invoked, reading it at
 * call time rather than capturing it at construction.
 */
class ActivityViewModelFactoryGetter(val activity: FileListingActivity) :
    () -> androidx.lifecycle.ViewModelProvider.Factory? {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory? {
        return activity.defaultViewModelProviderFactory
    }
}
