/*
 * The background step MergeSplitResultHandler launches for the chosen PDF: kind 0 (Split) checks the
 * file and opens the split screen (app.mergesplit splitFileCoroutine, which takes the path as its
 * second argument); kind 1 (Protect) checks that the file opens without a password and then asks
 * for the password to set (app.mergesplit checkPasswordProtection, then showPasswordPopup).
 */
package app.adapters

import app.mergesplit.checkPasswordProtection
import app.mergesplit.splitFileCoroutine
import java.io.File
import kotlinx.coroutines.CoroutineScope
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

class FileProcessingCoroutine(
    private val activity: MergeSplitActivity,
    private val file: File,
    private val path: String,
    private val unused: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) activity.splitFileCoroutine(file, path) else checkPasswordProtection(activity, file, path)
    }
}
