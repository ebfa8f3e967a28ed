/*
 * Turns one two-argument callback class into many unrelated callbacks, where the integer chosen at
 * construction decides which branch invoke runs. Most branches cast the stored receiver to a
 * screen, fragment or helper and act on it: opening files by extension, showing option sheets and
 * password dialogs, starting background sorts, relaying purchase and ad results. Other branches
 * are pure functions: finding delimiters in text, shifting a point, checking rectangles, and
 * validating a list produced by a saver. The rest feed change sets into observers, recomposition
 * or a channel, and check that a flow emission comes from the right coroutine. The receiver is the
 * only state the branches use, and each branch casts it to the type it expects.
 */
package androidx.lifecycle.viewmodel.compose

import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.compose.runtime.saveable.SaverScope
import androidx.core.content.FileProvider

import app.lambda.SuspendTaskLambda

import app.viewmodel.SolnoNixFragment

import app.actions2.SearchHit

import app.editor.AnnotationMergeCallback

import app.storage.FileOpenUtils
import app.ads.listing.openFileWithIntent

import com.hm.admanagerx.AdResultCallback

import java.io.File
import java.util.Locale

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.delegate.DelegateHolder
import office.viewer.SlideRenderContext
import office.viewer.SheetPresenter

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
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity

import popup.DiscountFullScreenFragment

import app.purchases.PurchaseBackend

import app.iap.ExitIntentDispatcher

import app.tasks.ActionDispatch

import app.home.DocFilesFragment

import ui.pdffiles.PdfFilesFragment

import ui.pdffiles.SortingSuspendLambda

import pptfiles.PptFilesFragment

import app.actions2.AllFilesFragment

import app.billing3.CountdownManager

import app.compose.support.TreeNode

import app.params.ArgumentHolder

import app.sorting.SortingHolder

/**
 * The receiver and caseIndex must agree. Each branch casts receiver and both arguments to its own
 * types, so a mismatched pairing fails with a ClassCastException on the first call, not at
 * construction.
 */
class a_2(val receiver: Any?, val caseIndex: Int) : Function2<Any?, Any?, Any?> {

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
            0 -> {
                // Passes the receiver, the scope and the value straight to
                // SavedStateHandleSaverKt.b and returns its result unchanged.
                return SavedStateHandleSaverKt.b(receiver as i1.j_2, o1 as SaverScope, o2 as z0.a1_2)
            }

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
                            // The ZIP intent uses the raw path parsed as a Uri. resolveActivity is
                            // checked first so a missing handler shows a toast, not an exception.
                            val target = Intent(Intent.ACTION_VIEW)
                            target.setDataAndType(Uri.parse(file_path), "application/zip")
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
                                        .setDataAndType(Uri.parse(file_path), "video/*")
                                activity.startActivity(FAVVideos)
                            } catch (e: Exception) {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show()
                                e.printStackTrace()
                            }

                        "aac", "amr", "m4a", "mp3", "ogg", "wav", "wma", "flac", "midi" ->
                            try {
                                val p = Uri.parse(file_path)
                                // The Uri from the constructor is replaced by setDataAndType,
                                // which sets the same parsed path together with the audio MIME
                                // type.
                                activity.startActivity(Intent(Intent.ACTION_VIEW, p).setDataAndType(Uri.parse(file_path), "audio/*"))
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

                        else -> FileOpenUtils.openUnsupportedFile(activity)
                    }
                } else {
                    FileOpenUtils.openUnsupportedFile(activity)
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
                    block = SuspendTaskLambda(files, fragment, null, 10)
                )
            }

            // Forwards only the boolean result and ignores the Int after checking its type.
            4 -> {
                val callback = receiver as AdResultCallback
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
                                intent.setDataAndType(Uri.parse(fileOrDirPath), "application/zip")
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

                            else -> FileOpenUtils.openUnsupportedFile(activity)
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

            // Merges an incoming change set into observer.b without a lock by retrying
            // compare-and-set until no other thread has changed the value in between.
            10 -> {
                val observer = receiver as j1.w_2
                val changed = o1 as Set<*>
                o2 as j1.f_2
                val pendingChanges = observer.b
                while (true) {
                    val setChange = pendingChanges.get()
                    // The merged value grows by shape: empty takes the set itself, one set becomes
                    // a two-item list, and a list gets the new set first followed by the earlier
                    // entries. Anything else goes to z0.t_2.d with a message.
                    val setChangeU: Any? = when (setChange) {
                        null -> changed
                        is Set<*> -> listOf(setChange, changed)
                        is List<*> -> listOf(changed) + setChange
                        else -> z0.t_2.d("Unexpected notification")
                    }
                    // On failure the loop rereads the current value and rebuilds the merge, so
                    // concurrent callers each add their set exactly once.
                    if (pendingChanges.compareAndSet(setChange, setChangeU)) {
                        // Only when observer.b() returns true is observer.a handed a new
                        // ActionDispatch tied to this observer. The branch returns Unit either
                        // way.
                        if (observer.b()) {
                            (observer.a as Function1<Any?, Any?>).invoke(ActionDispatch(observer, 23))
                        }
                        return Unit
                    }
                }
            }

            // Asks the host environment's delegate to show the password dialog for this
            // presenter's file. The attempt flag and the result callback are passed through
            // untouched.
            11 -> {
                val presenter = receiver as SheetPresenter
                val attempt = o1 as Boolean
                val callback = o2 as (Any?) -> Unit
                val host = presenter.hostEnv.delegate as DelegateHolder
                host.showPasswordDialog(presenter.fileName, attempt, callback)
            }

            // Same password-dialog hand-off as branch 11, with the render context's environment
            // and file name.
            12 -> {
                val context = receiver as SlideRenderContext
                val attempt = o1 as Boolean
                val callback = o2 as (Any?) -> Unit
                val host = context.environment.delegate as DelegateHolder
                host.showPasswordDialog(context.fileName, attempt, callback)
            }

            // Both arguments are only type-checked; the receiver is returned as is.
            13 -> {
                val original = receiver as PurchaseBackend
                o1 as TreeNode
                o2 as ArgumentHolder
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

            // Compares two rectangles after converting each with s1.o0_2.G. The strategy's field a
            // picks between two checks.
            20 -> {
                val strategy = receiver as t0.o_2
                val container = o1 as RectF
                val element = o2 as RectF
                val firstRect = s1.o0_2.G(container)
                val secondRect = s1.o0_2.G(element)
                // When strategy.a is 15, the answer is whatever firstRect.e returns for the second
                // rectangle.
                when (strategy.a) {
                    15 -> {
                        return firstRect.e(secondRect)
                    }

                    else -> {
                        // a() returns a Long packing two floats.
                        val center = firstRect.a()
                        // The top 32 bits are read as the first float and the low 32 bits as the
                        // second.
                        val float = Float.fromBits((center shr 32).toInt())
                        val int_bits_to_float =
                            Float.fromBits((center and 4294967295L).toInt())
                        // The first float is tested against a and c, the second against b and d.
                        // Lower bounds are inclusive and upper bounds exclusive, so a point
                        // exactly on c or d counts as outside.
                        return (float >= secondRect.a) and (float < secondRect.c) and
                            (int_bits_to_float >= secondRect.b) and (int_bits_to_float < secondRect.d)
                    }
                }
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
                fragment.sortFiles(fragment.files)
            }

            // Folds one element into a running index. The result grows for each accepted element
            // and becomes Int.MIN_VALUE as soon as an element differs from the collector's stored
            // one.
            23 -> {
                val collector = receiver as yn.t_2
                var index = o1 as Int
                val element = o2 as ym.g_2
                val key = element.key
                val collectElement = collector.g.get(key)
                // For this key, the element is treated as a job and must descend from the job
                // stored in the collector.
                if (key === un.e1_2.a) {
                    val collectJob = collectElement as un.f1_2?
                    // Walk up through scope coroutines to find the job that emitted
                    var job = element as un.f1_2?
                    var emissionParentJob: un.f1_2? = null
                    // Climbs parent handles while the job is a zn.r_2 and is not the collect job.
                    // The first job that breaks either condition is taken as the emitting parent,
                    // and running out of parents leaves it null.
                    while (job != null) {
                        if (job === collectJob || job !is zn.r_2) {
                            emissionParentJob = job
                            break
                        }
                        val handle = un.m1_2.b.get(job) as un.n?
                        job = handle?.parent
                    }
                    // Any parent other than the stored job means the emission came from another
                    // coroutine, and the message names both jobs.
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParentJob + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // With no stored job the index stays the same, so a null collect job never
                    // counts.
                    if (collectJob != null) ++index
                } else {
                    // Other keys must map to the very same instance. A mismatch sets the index to
                    // Int.MIN_VALUE, so the caller's count stays far below any valid value even if
                    // later elements match.
                    if (element !== collectElement) index = Int.MIN_VALUE
                    else ++index
                }
                return index
            }

            // The Int is ignored. o2 is tested against three types one after another, so a value
            // of several of these types gets every matching treatment.
            24 -> {
                val dispatcher = receiver as es.e_2
                o1 as Int
                if (o2 is z0.k_2) {
                    // dispatcher.e is created on first need and stored, so later values reuse the
                    // same holder.
                    var releasing = dispatcher.e as y.g0_2?
                    if (releasing == null) {
                        releasing = y.g0_2()
                        dispatcher.e = releasing
                    }
                    releasing.i(o2)
                    (dispatcher.h as b1.e_2).b(o2)
                }
                // z0.y1_2 values are handed to dispatcher.d.
                if (o2 is z0.y1_2) {
                    dispatcher.d(o2)
                }
                if (o2 is z0.t1_2) {
                    o2.d()
                }
            }

            // Records changed objects as invalidations while holding recomposer.b and takes a
            // continuation. The continuation is resumed only after the lock is released, so
            // resumed code never runs inside the synchronized block.
            25 -> {
                val recomposer = receiver as z0.w1_2
                val setChange = o1 as Set<*>
                o2 as j1.f_2
                var continuation: Any? = null
                synchronized(recomposer.b) {
                    // Changes are recorded only when the state compares at or above Idle;
                    // otherwise the set is dropped and nothing is resumed.
                    if ((recomposer.t.value as z0.u1_2).compareTo(z0.u1_2.Idle) >= 0) {
                        val invalidations = recomposer.g
                        if (setChange is b1.h_2) {
                            val scatterSet = setChange.a
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // The last group index is the metadata size minus 2. An array shorter
                            // than two means there is nothing to scan.
                            val lastIndex = metadata.size - 2
                            // Visit every occupied slot, one 8-slot metadata group at a time
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // Only the group at lastIndex is cut short. For any i
                                        // below lastIndex, (i - lastIndex).inv() is non-negative
                                        // and shifts to 0, giving 8. At i == lastIndex it is -1,
                                        // which shifts to 1, giving 7.
                                        val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until bitCount) {
                                            if ((slot and 0xffL) < 128L) {
                                                // Slot j of group i holds the element at i * 8 + j.
                                                // For example, i = 2 and j = 3 reads elements[19].
                                                val element = elements[(i shl 3) + j]
                                                // j1.c0_2 elements are kept only when e(1) is true.
                                                // Every other type is always recorded.
                                                if (element !is j1.c0_2 || element.e(1)) {
                                                    invalidations.a(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (bitCount != 8) break
                                    }
                                    if (i == lastIndex) break
                                    i++
                                }
                            }
                        } else {
                            for (element in setChange) {
                                if (element is j1.c0_2 && !element.e(1)) {
                                    continue
                                }
                                invalidations.a(element)
                            }
                        }
                        // The continuation is fetched inside the lock so it matches the
                        // invalidations just added.
                        continuation = recomposer.t()
                    }
                }
                // A null continuation means there was nothing to wake, and the branch just returns
                // Unit.
                if (continuation != null) {
                    (continuation as un.k_2).resume(Unit)
                }
            }

            // Forwards the whole set to the channel once if at least one element qualifies, and
            // otherwise sends nothing.
            26 -> {
                val channel: wn.y_2 = receiver as wn.h_2
                val set = o1 as Set<*>
                o2 as j1.f_2
                // The scatter-set path uses the same group walk as branch 25 but stops at the
                // first qualifying element.
                if (set is b1.h_2) {
                    val scatterSet = set.a
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    val lastIndex = metadata.size - 2
                    // Visit every occupied slot, one 8-slot metadata group at a time
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // bitCount is 8 for every group except the last, where it is 7, as
                                // in branch 25.
                                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until bitCount) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        // Elements of other types always qualify; j1.c0_2 elements
                                        // qualify only when e(4) is true. The whole set, not the
                                        // single element, is sent, and the early return keeps it
                                        // to one send per call.
                                        if (element !is j1.c0_2 || element.e(4)) {
                                            channel.b(set)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (bitCount != 8) break
                            }
                            if (i == lastIndex) break
                            i++
                        }
                    }
                    return Unit
                }
                // Any other Set uses the same rule through any, which also stops at the first
                // qualifying element.
                if (set.any { it !is j1.c0_2 || it.e(4) }) {
                    channel.b(set)
                }
            }

            // Shows the options sheet for a file, or a toast if the file is gone.
            27 -> {
                return showFileOptions(o1, o2)
            }

            else -> {
                // Every index not listed above, including any out-of-range value, comes here and
                // needs a SortingHolder receiver. The sort-by and sort-type Ints are cast but not
                // passed on.
                val holder = receiver as SortingHolder
                val sort_by = o1 as Int
                val sort_type = o2 as Int
                // The holder's files are copied before the IO launch, so the suspend body sorts a
                // snapshot, not the live list.
                val list = ArrayList(holder.files)
                CoroutineScope(
                    Dispatchers.IO
                ).launch(block = SortingSuspendLambda(list, holder, null, 11))
            }
        }
        // Reached by every branch that does not return its own value.
        return Unit
    }
}
