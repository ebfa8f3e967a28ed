/*
 * Supplies the activity's default ViewModel factory each time it is invoked, as a no-argument
 * function.
 */
package app.dialog

import kotlin.jvm.internal.Lambda
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class ViewModelFactoryProvider(
    private val activity: PDFViewerActivity,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = activity.defaultViewModelProviderFactory
}
