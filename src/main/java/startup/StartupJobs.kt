/*
 * The two scans MainActivity's first load runs side by side (SuspendTaskLambda kind 23): the
 * documents scan into the home view model (app.ui.main.PdfScanCoroutine) and the storage scan into
 * the backup storage view model (app.ui.main.StorageScanCoroutine); mode is passed on.
 */
package startup

import app.ui.main.PdfScanCoroutine
import app.ui.main.StorageScanCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class ActivityStartupJob(private val activity: MainActivity, continuation: Continuation<*>?, private val mode: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = PdfScanCoroutine(mode, activity).scan()
}

class ActivityWarmupJob(private val activity: MainActivity, continuation: Continuation<*>?, private val mode: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = StorageScanCoroutine(mode, activity).scan()
}
