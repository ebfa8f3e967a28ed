/*
 * The settings screen's clear step as DialogClickListener2 hands it to HomeVM: mode 0 clears the
 * favourites, 1 the recent files. HomeVM answers with the stored rows on an IO thread, so their
 * paths go to ListActionHandler (same modes) on the main thread.
 */
package app.ads.listing

import android.app.Activity
import android.app.Dialog
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class BillingResult(
    val mode: Int,
    val activity: Activity,
    val dialog: Dialog,
    val homeVm: HomeVM
) : (List<AllFiles_RealmDataModel>?) -> Unit {
    override fun invoke(files: List<AllFiles_RealmDataModel>?) {
        val paths = files.orEmpty().map { it.file_path }
        activity.runOnUiThread { ListActionHandler(mode, activity, dialog, homeVm).invoke(paths) }
    }
}
