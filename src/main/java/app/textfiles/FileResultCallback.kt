/*
 * Receives the text files HomeVM read for the current filter (kind 0 all, 1 recent, 2 favourites)
 * and shows them on the main thread as the fragment's observer does.
 */
package app.textfiles

import app.viewmodel.ResultObserver
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

class FileResultCallback(private val fragment: TextFilesFragment, private val kind: Int) :
    (ArrayList<AllFiles_RealmDataModel>) -> Unit {
    override fun invoke(files: ArrayList<AllFiles_RealmDataModel>) {
        fragment.activity?.runOnUiThread { ResultObserver(fragment, 7).onChanged(files) }
    }
}
