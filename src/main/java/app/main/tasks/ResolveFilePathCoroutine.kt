/*
 * Works out which file an incoming Intent points to, then hands off to openFileCoroutine on the
 * main thread. It stores the Intent's data in fileUri and derives tempFileExtension from it. It
 * fills filePath only while filePath is still null: first through FileUtils.getFileFromUri and, if
 * that throws, by copying the URI to a temporary file.
 */
package app.main.tasks

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.ads.AdStateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity

suspend fun MainActivity.resolveFilePathCoroutine(inte: Intent?) {
    if (inte != null) {
        // A null Intent leaves the previous fileUri in place.
        fileUri = inte.data
        Log.e("_tempUri:", fileUri.toString())
    }
    // Computed even when fileUri is null (then ".null"), else "." plus whatever getMimeType returns.
    tempFileExtension =
        ".${fileUri?.let { AppActivity.getMimeType(this@resolveFilePathCoroutine, it) }}"

    Log.e("tempFileExtension:", tempFileExtension.toString())

    try {
        Log.e("FileOpen_PATH10:", filePath.toString())
        if (filePath == null) {
            filePath = this@resolveFilePathCoroutine.fileUri?.let {
                // A null result makes the !! throw, which sends control to the copy fallback.
                fileio.FileUtils.getFileFromUri(
                    this@resolveFilePathCoroutine,
                    it
                )!!.absolutePath
            }
        }
        AdStateStore.record(Log.e("FileOpen_PATH11:", filePath.toString()))

    } catch (e: Exception) {

        try {
            // If copying also fails the error is logged and shown, and filePath stays as it was.
            filePath = Uri.parse(copyUriToTempFile(this@resolveFilePathCoroutine, fileUri)).toString()
            Log.e("FileOpen_PATH22:", filePath.toString())
            AdStateStore.record(Log.e("FileURI___22:", fileUri.toString()))

        } catch (e: Exception) {
            Log.e("FileOpen_ERROR:", e.toString())
            withContext(Dispatchers.Main) {
                Toast.makeText(this@resolveFilePathCoroutine, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }

    }

    // Reached after the lookups succeed or fail; if filePath is still null, openFileCoroutine
    // opens nothing but clears the Intent's data.
    withContext(Dispatchers.Main) {
        openFileCoroutine(inte)
    }

}
