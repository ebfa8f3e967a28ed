package app.filelisting

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

/**
 * Hands out the activity's default ViewModelProvider factory on every invocation, looked up from
 * the activity at that moment rather than stored when constructed.
 */
class ActivityViewModelFactoryProvider(val activity: FileListingActivity) :
    () -> androidx.lifecycle.ViewModelProvider.Factory? {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory? {
        return activity.defaultViewModelProviderFactory
    }
}
