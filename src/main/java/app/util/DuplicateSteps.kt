/*
 * The steps DuplicatePdfCopier and DialogClickListener3 call by name: the toasts of the duplicate
 * copy (the built coroutine bodies ShowCorruptFileToast / ShowPermissionDeniedToast /
 * ShowDuplicateToast, run in the caller's main-thread block) and the delete of the item options
 * (DeleteFileTask, the built copy of runFileDelete in FileDeleteJob.kt).
 */
package app.util

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import app.ads.listing.DeleteFileTask
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

fun ShowCorruptFileToast(activity: Activity): Any? = ShowCorruptFileToast(activity, null).invokeSuspend(Unit)

fun ShowPermissionDeniedToast(activity: Activity): Any? = ShowPermissionDeniedToast(activity, null).invokeSuspend(Unit)

fun ShowDuplicateToast(activity: Activity): Any? = ShowDuplicateToast(activity, null).invokeSuspend(Unit)

/** The main-thread step before the copy starts; its body is nowhere in the tree, so there is nothing to prepare. */
fun PrepareDuplicateUi() {
}

suspend fun FileDeleteJob(activity: Activity, file: File, homeVM: HomeVM, storageVM: AllStorageFilesVM, dialog: Dialog) =
    DeleteFileTask(activity as FragmentActivity, file, homeVM, storageVM, dialog).run()
