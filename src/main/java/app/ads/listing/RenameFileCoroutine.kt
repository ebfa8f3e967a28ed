/*
 * Renames a file to the name typed into an EditText, first with a direct File.renameTo and, when
 * that is skipped or returns false, through a document tree URI stored in TinyDB. On a direct
 * rename, both view models get the new path, the old and new paths are passed to
 * MediaScannerConnection, and a shortcut is refreshed if the old path is flagged. The tree route
 * walks DocumentFile children from the tree root down to the file and calls
 * DocumentsContract.renameDocument. Calls to DeleteFileCoroutine, ScanFileCoroutine,
 * FileOpenCoroutine and ListLoadCoroutine are each made inside withContext(Dispatchers.Main). The
 * application's isInitialized flag is set at the start and cleared on several exit paths.
 */
package app.ads.listing

import android.app.Dialog
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.documentfile.provider.DocumentFile
import app.files.coroutines.ScanFileCoroutine
import app.ui.main.MediaScanLogger as ScanCompletedListener
import com.hm.admanagerx.utility.TinyDB
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

    /**
     * The new name comes from binding's trimmed text, and the file keeps its old extension; dialog
     * is passed on to the Main-thread helpers.
     */
    suspend fun renameFileCoroutine(
        activity: FragmentActivity,
        homeVM: HomeVM,
        fVM: AllStorageFilesVM,
        file: File,
        binding: EditText,
        dialog: Dialog
    )
    {
        // Not read before it is reassigned at the start of the tree-based rename.
        var isEdit = true

        // *******************Start For  Normal  Rename ****************************************
        val mGetFilePath =
            "${file.parent}/${binding.text.toString().trim()}.${file.extension}"

        (activity?.application as MyApplication).isInitialized = true

        // Stays false unless renameTo succeeds, and any false value sends control to the
        // tree-based branch.
        var isRenamed = false
        // Names the same path as mGetFilePath; for example, parent /sdcard/Docs, text " notes "
        // and extension pdf both give /sdcard/Docs/notes.pdf.
        val nfile = File(
            file.parent,
            binding.text.toString().trim() + "." + file.extension
        )
        Log.e("FFLL: ", file.parent.toString())
        Log.e("FFLL2: ", file.absolutePath.toString())

        // The comparison ignores case, so renaming Report.pdf to report.pdf skips renameTo and
        // falls through to the tree branch.
        if (!nfile.exists()) {
            // The destination file does not exist
            if (file.absolutePath.toString()
                    .lowercase(Locale.ROOT) != nfile.absolutePath.toString()
                    .lowercase(Locale.ROOT)
            ) {
                // The paths are not the same, rename the file
                isRenamed = file.renameTo(nfile)
            } else {
                // The paths are the same, do not rename the file
                isRenamed = false
            }
        } else {
            // The destination file already exists
            isRenamed = false
        }
        // Both view models receive the old path, the new full path and the new file name.
        if (isRenamed) {
            homeVM.updateFilePath(
                file.absolutePath,
                mGetFilePath,
                binding.text.trim()
                    .toString() + "." + file.extension
            )
            fVM.updateStorageFilePath(
                file.absolutePath,
                mGetFilePath,
                binding.text.trim()
                    .toString() + "." + file.extension
            )
            (activity?.application as MyApplication).isInitialized = false

            // Only the old path is scanned here; the new path is scanned below.
            MediaScannerConnection.scanFile(
                activity, arrayOf(file.absolutePath),
                null, ScanCompletedListener(4)
            )

            withContext(Dispatchers.Main) {

                DeleteFileCoroutine(
                    activity,
                    dialog, null, 4
                ).invoke(this, null)

            }

            // The TinyDB boolean is keyed by the old absolute path, so the shortcut update runs
            // only for files flagged under that path.
            if (
                TinyDB.getInstance(activity).getBoolean(file.absolutePath)
            ) {
                updateDynamicShortcuts(activity, file.absoluteFile)
            }
            Log.e("MYDFile4=", mGetFilePath.toString())
            try {
                MediaScannerConnection.scanFile(
                    activity,
                    arrayOf(mGetFilePath),
                    null,

                        ScanCompletedListener(5)

                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Runs after both scan requests have been issued.
            withContext(Dispatchers.Main) {
                ScanFileCoroutine(
                    mGetFilePath
                )
            }

        } else {
            // When the file is not on the SD card, the flag is cleared,
            // DeleteFileCoroutine runs, and no rename is attempted.
            if (!isSDCardPath(activity, file)) {
                (activity?.application as MyApplication).isInitialized = false


                withContext(Dispatchers.Main) {

                    DeleteFileCoroutine(
                        activity,
                        dialog, null, 3
                    ).invoke(this, null)

                }

                return
            }

            // With nothing stored under SDCardPermittedDir, there is no tree to rename through, so
            // the flag is cleared, FileOpenCoroutine runs and the method returns.
            if (TinyDB.getInstance(activity)
                    .getString("SDCardPermittedDir", "") == ""
            ) {
                (activity?.application as MyApplication).isInitialized = false

                withContext(Dispatchers.Main) {

                    FileOpenCoroutine(
                        activity, null, 0).invoke(this, null)

                }


                return
            }
            Log.e("MYCFile2=", file.absolutePath.toString())
            val mGetFilePath2 =
                "${file.parent}/${binding.text.toString().trim()}.${file.extension}"
            withContext(Dispatchers.Main) {

                ScanFileCoroutine(
                    dialog
                )

            }


            // Rename through the document tree the user granted access to
            var mGetFilePath3 =
                binding.text.toString().trim() + "." + file.extension

            // renameDocument takes a display name only, which is why mGetFilePath3 has no folder
            // part; the tree URI combined with its own tree document id addresses the tree's root
            // document.
            val treeUri = Uri.parse(
                TinyDB.getInstance(activity)
                    .getString("SDCardPermittedDir", "")
            )
            // Example: /storage/card/Docs/a.pdf loses "/a.pdf" and splits into ["", "storage",
            // "card", "Docs"]; the loop below starts at index 3, so only "Docs" is looked up.
            val path =
                file.absolutePath.replace("/" + file.name, "", false)
                    .split("/")

            // The tree's root document; each folder segment is looked up as a child in turn, and
            // once a lookup returns null the later segments are skipped.
            var mm: DocumentFile? = DocumentFile.fromTreeUri(activity, treeUri)
            val path_size: Int = path.size
            for (i in 3..<path_size) {
                if (mm != null) {
                    mm = mm.findFile(path[i])
                }
            }
            val mm2: DocumentFile? = mm?.findFile(file.name)
            // From here on, only a found, existing document that is renamed counts as an edit.
            isEdit = false

            if (mm2 != null) {
                if (mm2.exists()) {
                    // An existing document counts as renamed only if renaming succeeds
                    isEdit = true
                    try {
                        isEdit = DocumentsContract.renameDocument(activity.contentResolver, mm2.uri, mGetFilePath3) != null
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        isEdit = false
                    }
                }
            }

            // This branch is reached when the parent folder or the file could not be found in the
            // tree, or when the rename did not succeed.
            if (!isEdit) {
                (activity?.application as MyApplication).isInitialized = false


                withContext(Dispatchers.Main) {

                    DeleteFileCoroutine(
                        activity,
                        dialog, null, 2
                    ).invoke(this, null)

                }

                return
            }
            // Uses the same new path format as the direct rename, so the view models see identical
            // values from either route.
            homeVM.updateFilePath(
                file.absolutePath,
                mGetFilePath2,
                binding.text.trim()
                    .toString() + "." + file.extension
            )
            fVM.updateStorageFilePath(
                file.absolutePath,
                mGetFilePath2,
                binding.text.trim()
                    .toString() + "." + file.extension
            )

            // Runs only after both view models have been updated with mGetFilePath2.
            withContext(Dispatchers.Main) {

                ListLoadCoroutine(
                    0, activity,
                    mGetFilePath2
                ).invoke(this)

            }

            Log.e("MYDFile3=", mGetFilePath2.toString())

            try {
                MediaScannerConnection.scanFile(
                    activity,
                    arrayOf(mGetFilePath2),
                    null,
                    ScanCompletedListener(5)

                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
