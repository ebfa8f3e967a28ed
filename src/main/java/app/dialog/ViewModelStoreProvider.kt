/*
 * On each call supplies either the activity's ViewModelStore, for kind 0, or its default creation
 * extras, for any other kind.
 */
package app.dialog

import kotlin.jvm.internal.Lambda
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class ViewModelStoreProvider(
    private val activity: PDFViewerActivity,
    private val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
