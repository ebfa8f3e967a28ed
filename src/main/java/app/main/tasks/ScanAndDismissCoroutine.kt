package app.main.tasks

import app.ui.main.PdfScanCoroutine
import app.ui.main.StorageScanCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

/**
 * Runs both scans at once and dismisses the progress dialog only after both finish.
 * The scans are the built app/ui/main copies (documents into HomeVM, storage into the backup
 * storage view model); this package's pdfScan/storageScan are their older twins.
 */
suspend fun CoroutineScope.scanAndDismiss(activity:MainActivity) {

val f1 = async {  PdfScanCoroutine(2, activity).scan() }
val f2 = async {   StorageScanCoroutine(2, activity).scan() }
// A failure in either scan propagates here, so dismiss is never reached.
awaitAll(f1,f2)
activity.Progress_popup_Dia.dismiss()

}
