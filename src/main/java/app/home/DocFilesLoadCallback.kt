/*
 * Receives the Word documents HomeVM read for the current filter (kind 0 all, 1 recent,
 * 2 favourites) and shows them on the main thread as the fragment's observer does.
 */
package app.home

import app.viewmodel.ResultObserver
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

class DocFilesLoadCallback(private val fragment: DocFilesFragment, private val kind: Int) :
    (ArrayList<AllFiles_RealmDataModel>) -> Unit {
    override fun invoke(files: ArrayList<AllFiles_RealmDataModel>) {
        fragment.activity?.runOnUiThread { ResultObserver(fragment, 3).onChanged(files) }
    }
}
