/*
 * Renames a file to the trimmed text of the input field and keeps two view models and the media
 * scanner in step with the result. It first tries a plain File rename in the same folder. If that
 * fails and AppUtils.validateArchive accepts the file, it walks the stored document tree down to
 * the file and renames it through DocumentFile. The application's isInitialized flag is set true
 * on entry and set back to false on most exits. Each UI call is made on the main dispatcher.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import android.widget.EditText
import androidx.documentfile.provider.DocumentFile
import app.ui.AppPrefs
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import java.io.File

/**
 * Tries a direct File rename first, then a rename through the granted document tree when
 * AppUtils.validateArchive accepts the file, and otherwise shows a failure message.
 */
suspend fun renameFileCoroutine(
    input: EditText,
    activity: Activity,
    file: File,
    viewModel: HomeVM,
    storageViewModel: AllStorageFilesVM,
    dialog: Dialog,
) {


    val app = activity.application as MyApplication
    app.isInitialized = true


    val newNameRaw = input.text.toString().trim()
    val extension  = file.extension
    val parentDir  = file.parent
    // For example, /sdcard/Docs/a.pdf with the input " b " gives /sdcard/Docs/b.pdf. A file with
    // no extension gets a trailing dot, as in "b.".
    val newPath    = "$parentDir/$newNameRaw.$extension"
    Log.e("FFLL: ", parentDir.toString())
    Log.e("FFLL2: ", file.absolutePath.toString())


    // An existing target gives false, so nothing is overwritten. A target that matches the source
    // path ignoring case also gives false, so a case-only change such as A.pdf to a.pdf is never
    // tried here. In both cases control falls through to the document-tree branch below.
    val renamed = file.run {
        val target = File(parentDir, "$newNameRaw.$extension")
        if (target.exists()) false
        else if (absolutePath.toString().lowercase() != target.absolutePath.lowercase()) renameTo(target)
        else false
    }

    if (renamed) {

        // Both view models get the old path, the new path and a name rebuilt from the input. The
        // new path is built from file.parent plus the input.
        viewModel.updateFilePath(
            oldPath = file.absolutePath,
            newPath = newPath,
            newName = "${input.text.trim()}.${file.extension}",
        )


        storageViewModel.updateStorageFilePath(
            oldPath = file.absolutePath,
            newPath = newPath,
            newName = "${input.text.trim()}.${file.extension}",
        )


        val app = activity.application as MyApplication
        app.isInitialized = false


        // The old path, which no longer exists on disk, is scanned first. The new path is scanned
        // below.
        MediaScannerConnection.scanFile(
            activity,
            arrayOf(file.absolutePath),
            null
        ) { _, _ -> }

        withContext(Dispatchers.Main) {
            showRenamedAndDismiss(activity, dialog)
        }

        // The preference is looked up by the old absolute path, and AppUtils.updateSavedFileState
        // is also given the old file.
        if (AppPrefs.get(activity).prefs.getBoolean(file.absolutePath, false)) {
            AppUtils.updateSavedFileState(activity, file.absoluteFile)
        }
        Log.e("MYDFile4=", newPath.toString())
        try {
            MediaScannerConnection.scanFile(activity, arrayOf(newPath), null) { _, _ -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        withContext(Dispatchers.Main) {
            onFileRenamed(newPath)
        }
        return
    }

    if (AppUtils.validateArchive(activity, file)) {
        val treeUri = AppPrefs.get(activity).getString("SDCardPermittedDir", "")
        // With no tree URI stored, the dialog cannot be used for a document rename, so this branch
        // ends here.
        if (treeUri == "") {
            app.isInitialized = false
            withContext(Dispatchers.Main) {
                showFileExistsAndDismiss(activity)
            }
            return
        }

        Log.e("MYCFile2=", file.absolutePath.toString())
        val newPathAnticipated =
            "${file.parent}/${input.text.toString().trim()}.${
                file.extension
            }"

        withContext(Dispatchers.Main) {
            showFileExistsAndDismissDialog(dialog)
        }

        // Rename through the document tree the user granted access to
        val newName = input.text.toString().trim()
        val rootUri = Uri.parse(AppPrefs.get(activity).getString("SDCardPermittedDir", ""))
        // For /storage/card/Docs/a.pdf, removing "/a.pdf" and splitting gives ["", "storage",
        // "card", "Docs"]. The loop starting at index 3 then only visits "Docs", since the tree
        // root stands for the volume.
        val parts = file.absolutePath.replace("/" + file.name, "").split("/")
        var documentFile: DocumentFile? = DocumentFile.fromTreeUri(activity, rootUri)
        // The leading path parts are covered by the tree root itself
        for (index in 3 until parts.size) {
            // If any folder along the path is missing, documentFile stays null from there on, so
            // target below is null and the failure branch runs.
            documentFile = documentFile?.findFile(parts[index])
        }
        val target = documentFile?.findFile(file.name)
        if (target == null || !target.exists()) {
            val app = activity.application as MyApplication
            app.isInitialized = false
            withContext(Dispatchers.Main) {
                showDocumentRenameFailedAndDismiss(activity, dialog)
            }
            return
        }
        // The view models below are updated only when this rename succeeds.
        if (!target.renameTo("$newName.${file.extension}")) {
            app.isInitialized = false
            withContext(Dispatchers.Main) {
                showDocumentRenameFailedAndDismiss(activity, dialog)
            }
            return
        }

        // Unlike the direct rename, this path does not set isInitialized back to false before it
        // returns.
        viewModel.updateFilePath(
            oldPath = file.absolutePath,
            newPath = newPathAnticipated,
            newName = "${input.text.trim()}.${file.extension}",
        )

        storageViewModel.updateStorageFilePath(
            oldPath = file.absolutePath,
            newPath = newPathAnticipated,
            newName = "${input.text.trim()}.${file.extension}",
        )

        withContext(Dispatchers.Main) {
            onDocumentRenamed(activity, newPathAnticipated)
        }

        Log.e("MYDFile3=", newPathAnticipated.toString())
        try {
            MediaScannerConnection.scanFile(activity, arrayOf(newPathAnticipated), null) { _, _ -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return
    }

    // Neither rename was possible, either because File.renameTo refused or because validateArchive
    // rejected the file.
    val app2 = activity.application as MyApplication
    app2.isInitialized = false
    withContext(Dispatchers.Main) {
        showRenameFailedAndDismiss(activity, dialog)
    }
}
