/*
 * Turns one two-argument callback class into many unrelated callbacks, where the integer chosen at
 * construction decides which branch invoke runs. Most branches cast the stored receiver to a
 * screen, fragment or helper and act on it: opening files by extension, showing option sheets,
 * starting background sorts, relaying purchase and ad results. Other branches are pure functions:
 * finding delimiters in text, shifting a point, and validating a list produced by a saver. The
 * receiver is the only state the branches use, and each branch casts it to the type it expects.
 * (Branches that were copies of Compose-runtime, coroutines-flow and saved-state internals, and
 * the native office viewer's password hand-offs, are not kept: they compile only inside those
 * libraries or with the viewer that is not built.)
 */
package androidx.lifecycle.viewmodel.compose

import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.compose.runtime.saveable.SaverScope
import androidx.core.content.FileProvider


import app.viewmodel.SolnoNixFragment

import app.actions2.SearchHit

import app.editor.AnnotationMergeCallback

import app.ads.listing.DialogUtils
import app.ads.listing.openFileWithIntent

import java.io.File
import java.util.Locale

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


import app.flow.CoroutineBody

import app.dialogs.OptionsBottomSheet

import pdf.annotation.MoveAction
import pdf.annotation.PdfSearchMatch
import pdf.annotation.RectEditOperation

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity

import popup.DiscountFullScreenFragment

import app.purchases.PurchaseBackend

import app.iap.ExitIntentDispatcher

import app.tasks.ActionDispatch

import app.home.DocFilesFragment

import ui.pdffiles.PdfFilesFragment


import app.ui.filelist.PptFilesFragment

import app.files.loader.AllFilesFragment

import app.billing3.CountdownManager

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder

import app.textfiles.TextFilesFragment

/**
 * The receiver and caseIndex must agree. Each branch casts receiver and both arguments to its own
 * types, so a mismatched pairing fails with a ClassCastException on the first call, not at
 * construction.
 */
class TwoArgCallback(val receiver: Any?, val caseIndex: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Wraps a saver function and fixes the branch to 8, so invoke checks whatever that saver
     * returns.
     */
    constructor(save: Function2<SaverScope, Any?, Any?>) : this(save, 8)

    /**
     * Used by branch 27. o1 must be a non-null File and o2 an Int; a null file throws at the !!
     * below before any UI appears.
     */
    private fun showFileOptions(o1: Any?, o2: Any?): Any? {
        val activity = receiver as FileListingActivity
        val file = o1 as File?
        val type = o2 as Int
        // The file is checked at tap time, so a file deleted since the list was built gives a
        // toast instead of an options sheet for a missing path.
        if (file!!.exists()) {
            val sheet = OptionsBottomSheet()
            val bundle = Bundle()
            bundle.putString("Filepath", file.absolutePath)
            bundle.putInt("Type", type)
            // The sheet receives the absolute path, the caller's type code and a fixed openFor of
            // -1 through its arguments bundle.
            bundle.putInt("openFor", -1)
            sheet.arguments = bundle
            sheet.show(activity.supportFragmentManager, "Options_BTSV")
        } else {
            // The message is read from the activity's resources, so it follows the activity's
            // current locale.
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.FileNotExist),
                Toast.LENGTH_SHORT
            ).show()
        }
        return Unit
    }

    /**
     * Branches that produce a value return from inside the when. Every other branch falls through
     * to the final Unit, so callers of those branches get Unit whatever they did.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (caseIndex) {
            // The Int argument is cast but not used. Only a true first argument resets the
            // countdown session and fires onPurchased. If onPurchased is null, the session is
            // still reset.
            1 -> {
                val fragment = receiver as DiscountFullScreenFragment
                val accepted = o1 as Boolean
                o2 as Int
                // A false result does nothing, and neither the session nor the fragment changes.
                if (accepted) {
                    CountdownManager.resetSession()
                    fragment.onPurchased?.invoke()
                }
            }

            // Routes a path to a viewer by its extension. The match is exact and case-sensitive,
            // so "PDF" goes to the unsupported-file handler, not the PDF viewer.
            2 -> {
                val activity = receiver as FileMangerActivity
                val ext = o1 as String?
                val file_path = o2 as String
                // A null or empty extension takes the same unsupported path as an unknown one.
                if (ext != null && !ext.isEmpty()) {
                    when (ext) {
                        "pdf" -> {
                            val intent = Intent(activity, PDFViewerActivity::class.java)
                            intent.putExtra("Path", file_path)
                            activity.startActivity(intent)
                        }

                        "zip" -> {
                            // The ZIP intent uses a FileProvider content Uri. resolveActivity is
                            // checked first so a missing handler shows a toast, not an exception.
                            val target = Intent(Intent.ACTION_VIEW)
                            target.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(file_path)), "application/zip")
                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            if (target.resolveActivity(activity.packageManager) == null) {
                                Toast.makeText(
                                    activity,
                                    R.string.no_app_found,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                activity.startActivity(Intent.createChooser(target, "Open with"))
                            }
                        }

                        "3gp", "avi", "flv", "mkv", "mp4", "mov", "mpg", "wmv", "mpeg", "webm" ->
                            try {
                                // Video and audio start without a resolve check. Any exception,
                                // including no matching app, is caught and turned into the same
                                // no-app toast.
                                val FAVVideos =
                                    Intent(Intent.ACTION_VIEW)
                                        .setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(file_path)), "video/*")
                                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                activity.startActivity(FAVVideos)
                            } catch (e: Exception) {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show()
                                e.printStackTrace()
                            }

                        "aac", "amr", "m4a", "mp3", "ogg", "wav", "wma", "flac", "midi" ->
                            try {
                                val p = Uri.parse(file_path)
                                // The Uri from the constructor is replaced by setDataAndType,
                                // which sets a FileProvider content Uri for the file together with
                                // the audio MIME type.
                                activity.startActivity(Intent(Intent.ACTION_VIEW, p).setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(file_path)), "audio/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                            } catch (e: Exception) {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show()
                            }

                        "doc", "dot", "ppt", "txt", "xls", "docx", "dotm", "dotx", "pptx", "xlsm", "xlsx" -> {
                            // Office and text files share one viewer. The full path goes in as
                            // both the selected path and the selected name, and FileOpenFrom is
                            // the string "1".
                            val intent = Intent(activity, AppActivity::class.java)
                            intent.putExtra("KEY_SELECTED_FILE_PATH", file_path)
                            intent.putExtra("KEY_SELECTED_FILE_NAME", file_path)
                            intent.putExtra("FileOpenFrom", "1")
                            activity.startActivity(intent)
                        }

                        "jpg", "png", "jpeg" -> {
                            // Only lowercase jpg, png and jpeg reach the image viewer in this
                            // branch.
                            val intent = Intent(activity, ImageViewerActivity::class.java)
                            intent.putExtra("Image_Path", file_path)
                            activity.startActivity(intent)
                        }

                        else -> DialogUtils.showUnsupportedDialog(activity)
                    }
                } else {
                    DialogUtils.showUnsupportedDialog(activity)
                }
            }

            // The two Int arguments are only type-checked. The fragment's files are copied into a
            // new ArrayList before the IO launch, so the background task works on a snapshot taken
            // on the calling thread.
            3 -> {
                val fragment = receiver as SolnoNixFragment
                o1 as Int
                o2 as Int
                val files = ArrayList(fragment.files)
                CoroutineScope(Dispatchers.IO).launch(
                    block = CoroutineBody(files, fragment, null, 10) as suspend CoroutineScope.() -> Unit
                )
            }

            // Forwards only the boolean result and ignores the Int after checking its type.
            4 -> {
                val callback = receiver as Function1<Boolean, Any?>
                val result = o1 as Boolean
                o2 as Int
                callback.invoke(result)
            }

            // The path may be a folder or a file. A folder opens another file-manager screen, a
            // file is routed by extension, and a missing path shows a toast.
            5 -> {
                val activity = receiver as MainFileManagerActivity
                val fileOrDirPath = o1 as String
                o2 as Int
                if (File(fileOrDirPath).exists()) {
                    if (File(fileOrDirPath).isDirectory()) {
                        val intent = Intent(activity, FileMangerActivity::class.java)
                        intent.putExtra("StoragePath", fileOrDirPath)
                        activity.startActivity(intent)
                    } else {
                        // The path and then the extension are lowercased with Locale.ROOT, so
                        // "Report.PDF" yields "pdf" whatever the device language.
                        val extension =
                            File(fileOrDirPath.lowercase(Locale.ROOT)).extension
                                .lowercase(
                                    Locale.ROOT
                                )
                        // Unlike branch 2, every extension here is matched after lowercasing, so
                        // upper-case names still reach the right viewer.
                        when (extension) {
                            "pdf" -> {
                                val intent = Intent(activity, PDFViewerActivity::class.java)
                                intent.putExtra("Path", fileOrDirPath)
                                activity.startActivity(intent)
                            }

                            "zip" -> {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(fileOrDirPath)), "application/zip")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                if (intent.resolveActivity(activity.packageManager) == null) {
                                    Toast.makeText(
                                        activity,
                                        R.string.no_app_found,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    activity.startActivity(Intent.createChooser(intent, "Open with"))
                                }
                            }

                            "3gp", "avi", "flv", "mkv", "mp4", "mov", "mpg", "wmv", "mpeg", "webm" -> {
                                val uri = Uri.parse(fileOrDirPath)
                                // Video and audio go out as content Uris built by FileProvider
                                // with the package name as authority. getUriForFile throws if no
                                // provider is registered under that authority for the file's
                                // location.
                                val FAVVideos =
                                    Intent(Intent.ACTION_VIEW, uri).setDataAndType(
                                        FileProvider.getUriForFile(
                                            activity,
                                            activity.getPackageName(),
                                            File(fileOrDirPath)
                                        ), "video/*"
                                    )
                                // The read-permission flag lets the chosen app open the content
                                // Uri. The resolve check below turns "no handler" into a toast.
                                FAVVideos.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                if (FAVVideos.resolveActivity(activity.packageManager) == null) {
                                    Toast.makeText(
                                        activity,
                                        R.string.no_app_found,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    activity.startActivity(Intent.createChooser(FAVVideos, "Open with"))
                                }
                            }

                            "JPG", "png", "jpg", "jpeg" -> {
                                val intent = Intent(activity, ImageViewerActivity::class.java)
                                intent.putExtra("Image_Path", fileOrDirPath)
                                activity.startActivity(intent)
                            }

                            "aac", "amr", "m4a", "mp3", "ogg", "wav", "wma", "flac", "midi" -> {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setDataAndType(
                                    FileProvider.getUriForFile(
                                        activity,
                                        activity.getPackageName(),
                                        File(fileOrDirPath)
                                    ), "audio/*"
                                )
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                if (intent.resolveActivity(activity.packageManager) == null) {
                                    Toast.makeText(
                                        activity,
                                        R.string.no_app_found,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    activity.startActivity(Intent.createChooser(intent, "Open with"))
                                }
                            }

                            "doc", "dot", "ppt", "txt", "xls", "docx", "dotm", "dotx", "pptx", "xlsm", "xlsx" -> {
                                // Same office and text routing as branch 2, with the path repeated
                                // as the file name.
                                val intent = Intent(activity, AppActivity::class.java)
                                intent.putExtra("KEY_SELECTED_FILE_PATH", fileOrDirPath)
                                intent.putExtra("KEY_SELECTED_FILE_NAME", fileOrDirPath)
                                intent.putExtra("FileOpenFrom", "1")
                                activity.startActivity(intent)
                            }

                            else -> DialogUtils.showUnsupportedDialog(activity)
                        }
                    }
                } else {
                    // Shown only when the path does not exist at all. Folders and files both take
                    // the earlier branch.
                    Toast.makeText(
                        activity,
                        R.string.file_notExist,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // The receiver must really be a MoveAction, since the second cast fails for any other
            // RectEditOperation.
            6 -> {
                val operation = receiver as RectEditOperation
                val rx = o1 as Float
                val ry = o2 as Float

                val move = operation as MoveAction
                // The point is shifted by the move deltas. For example, (10, 20) with dxPt 5 and
                // dyPt -3 returns the pair (15, 17).
                val movedX = rx + move.dxPt
                val movedY = ry + move.dyPt
                return Pair(movedX, movedY)
            }

            // o2 must be a List of SearchHit; the unchecked generic cast fails only when an
            // element is read.
            7 -> {
                val callback = receiver as AnnotationMergeCallback
                val index = o1 as Int
                val hits = o2 as List<SearchHit>
                // Each hit becomes a match with the same page, character start, character count
                // and bounds, in the same order, so list positions line up with the hits.
                val list = hits.map { hit ->
                    PdfSearchMatch(
                        hit.pageIndex,
                        hit.charIndex,
                        hit.charCount,
                        hit.bounds
                    )
                }
                callback.invoke(index, list)
            }

            // Runs the wrapped saver, then makes sure every non-null entry can be stored by the
            // scope.
            8 -> {
                val save = receiver as Function2<SaverScope, Any?, Any?>
                val scope = o1 as SaverScope
                // The saver's result must be a List, or the cast throws before any validation.
                val all = save.invoke(scope, o2) as List<Any?>
                for (index in all.indices) {
                    val item = all[index]
                    if (item != null) {
                        // The first unsaveable non-null item throws IllegalArgumentException
                        // naming its index. Null entries are allowed and skipped.
                        require(scope.canBeSaved(item)) { "item at index $index can't be saved: $item" }
                    }
                }
                // An empty result becomes null. A non-empty one is returned as a new ArrayList,
                // never the saver's own list.
                if (all.isNotEmpty()) {
                    return ArrayList<Any?>(all)
                }
                return null
            }

            // The selection index and language are stored before the adapter is told, so rebinding
            // reads the new values.
            9 -> {
                val activity = receiver as SelectLanguageActivity
                val lang = o1 as String
                val position = o2 as Int
                activity.selectedPosition = position
                activity.currentLanguage = lang
                // notifyDataSetChanged rebinds every row, which clears the old checked row and
                // marks the new one.
                activity.languageAdapter.notifyDataSetChanged()
            }

            // Both arguments are only type-checked; the receiver is returned as is.
            13 -> {
                val original = receiver as PurchaseBackend
                o1 as Scope
                o2 as ParametersHolder
                return original
            }

            // Opening is left to openFileWithIntent with the given Uri and MIME type.
            14 -> {
                val activity = receiver as AppActivity
                val uri = o1 as Uri
                val mimeType = o2 as String
                openFileWithIntent(activity, uri, mimeType)
            }

            // Finds the first delimiter character at or after startIndex, with case-sensitive
            // matching.
            15 -> {
                val delimiters = receiver as CharArray
                val charSequence = o1 as CharSequence
                val startIndex = o2 as Int
                // For example, delimiters '/' and '.' in "a.b" from 0 give index 1 and the result
                // (1, 1), since every match is one character long. No match returns null.
                val index = charSequence.indexOfAny(delimiters, startIndex, false)
                if (index >= 0) return Pair(index, 1)
                return null
            }

            // Finds the earliest position at or after startIndex where any of the strings begins,
            // and returns that position with the matched string's length.
            16 -> {
                val strings = receiver as List<String>
                val charSequence = o1 as CharSequence
                var startIndex = o2 as Int
                // A single string uses a plain indexOf from startIndex. "ab" in "cab" from 0 gives
                // (1, 2).
                return if (strings.size == 1) {
                    val element = strings.single()
                    val index = charSequence.indexOf(element, startIndex, false)
                    if (index >= 0) Pair(index, element) else null
                } else {
                    // A negative start is clamped to 0 for the scan below.
                    if (startIndex < 0) startIndex = 0
                    // The range includes the length itself, so the scan also checks the position
                    // just past the last character, where only an empty string can match.
                    val indices = IntRange(startIndex, charSequence.length)
                    var found: Pair<Int, String>? = null
                    if (charSequence is String) {
                        // At each position the list is tried in order, so when two strings start
                        // at the same index, the one listed first wins. For ["ab", "b"] in "cab",
                        // position 1 returns "ab".
                        for (currentIndex in indices) {
                            val matchingElement =
                                strings.firstOrNull { element ->
                                    element.regionMatches(0, charSequence, currentIndex, element.length, false)
                                }
                            if (matchingElement != null) { // Found the first matching string and its index.
                                found = Pair(currentIndex, matchingElement)
                                break
                            }
                        }
                    } else {
                        for (currentIndex in indices) {
                            val matchingElement =
                                strings.firstOrNull { element ->
                                    element.regionMatches(0, charSequence, currentIndex, element.length, false)
                                }
                            if (matchingElement != null) { // Found the first matching string and its index.
                                found = Pair(currentIndex, matchingElement)
                                break
                            }
                        }
                    }
                    found
                }?.let { (index, element) -> Pair(index, element.length) }
            }

            // The product id comes from the receiver. Success dispatches it alone, and failure
            // also passes the Int code.
            17 -> {
                val productId = receiver as String
                val succeeded = o1 as Boolean
                val num = o2 as Int
                if (succeeded) {
                    ExitIntentDispatcher.dispatchPurchaseSucceeded(productId)
                } else {
                    ExitIntentDispatcher.dispatchPurchaseFailed(productId, num)
                }
            }

            // Copies the fragment's files into a new list on the calling thread, then launches the
            // background body with that snapshot on a new IO scope.
            18 -> {
                val fragment = receiver as AllFilesFragment
                o1 as Int
                o2 as Int
                val files = ArrayList(fragment.files)
                CoroutineScope(Dispatchers.IO).launch(
                    block = CoroutineBody(
                        files,
                        fragment,
                        null,
                        24
                    )
                )
            }

            // Same snapshot-and-launch pattern as branch 18, using the document list and body
            // selector 27.
            19 -> {
                val fragment = receiver as DocFilesFragment
                o1 as Int
                o2 as Int
                val files = ArrayList(fragment.docFiles)
                CoroutineScope(Dispatchers.IO).launch(
                    block = CoroutineBody(
                        files,
                        fragment,
                        null,
                        27
                    )
                )
            }

            // Sorts the fragment's own list directly, with no copy, on the calling thread. The Int
            // arguments are not used.
            21 -> {
                val fragment = receiver as PdfFilesFragment
                o1 as Int
                o2 as Int
                fragment.sortFiles(fragment.files)
            }

            // Same in-place sort call as branch 21, for the presentation list.
            22 -> {
                val fragment = receiver as PptFilesFragment
                o1 as Int
                o2 as Int
                fragment.sortData(fragment.files)
            }

            // Shows the options sheet for a file, or a toast if the file is gone.
            27 -> {
                return showFileOptions(o1, o2)
            }

            else -> {
                // Every index not listed above, including any out-of-range value, comes here and
                // needs a TextFilesFragment receiver. The sort-by and sort-type Ints are cast but not
                // passed on.
                val holder = receiver as TextFilesFragment
                val sort_by = o1 as Int
                val sort_type = o2 as Int
                // The holder's files are copied before the IO launch, so the suspend body sorts a
                // snapshot, not the live list.
                val list = ArrayList(holder.files)
                CoroutineScope(
                    Dispatchers.IO
                ).launch(block = CoroutineBody(list, holder, null, 11) as suspend CoroutineScope.() -> Unit)
            }
        }
        // Reached by every branch that does not return its own value.
        return Unit
    }
}
