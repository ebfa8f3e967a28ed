package app.main.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

/**
 * Runs both scans at once and dismisses the progress dialog only after both finish.
 */
suspend fun CoroutineScope.scanAndDismiss(activity:MainActivity) {

val f1 = async {  pdfScan(activity) }
val f2 = async {   storageScan(activity) }
// A failure in either scan propagates here, so dismiss is never reached.
awaitAll(f1,f2)
activity.Progress_popup_Dia.dismiss()

}
