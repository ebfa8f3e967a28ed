/*
 * Checks a PDF with AppUtils.validateArchive and routes to the matching split launch or to the
 * corrupted-file toast. Every UI step runs inside withContext(Dispatchers.Main), so the function
 * can be called from a background dispatcher while validation runs there. The progress dialog is
 * shown before validation, and each routed call dismisses it.
 */
package app.mergesplit

import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import app.util.AppUtils

suspend fun MergeSplitActivity.splitFileCoroutine(file: File, password: String) {
    try {
        withContext(Dispatchers.Main) {
            showProgressCoroutine()
        }
        // -1: corrupted file, 0: no password, 1: password protected
        when (AppUtils.validateArchive(this, file)) {
            -1 -> {
                withContext(Dispatchers.Main) {
                    corruptedFileToastCoroutine()
                }
                return
            }
            0 -> {
                withContext(Dispatchers.Main) {
                    openSplitCoroutine(password)
                }
            }
            1 -> {
                withContext(Dispatchers.Main) {
                    openProtectedSplitCoroutine(password)
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions and Errors are logged and reported the same way as a corrupted file.
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            corruptedFileToastCoroutine()
        }
    } catch (e2: Error) {
        Log.d("TAG", "java.lang.Error: " + e2.message)
        withContext(Dispatchers.Main) {
            corruptedFileToastCoroutine()
        }
    }
}
