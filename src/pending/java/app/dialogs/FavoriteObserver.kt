/*
 * Observer used by FileOptionsSheet. With code 0 it stores the emitted Long in lastObservedValue.
 * Any other code reads the value as a file record and toggles between the add-favorite and
 * remove-favorite views.
 */
package app.dialogs

import android.view.View
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

class FavoriteObserver(private val crop_: FileOptionsSheet, private val pname: Int) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (pname){
            0->{
                crop_.lastObservedValue = p1 as Long
            }
            else->{
                // A null record, or one not marked favorite, shows the add view and hides the
                // remove view.
                val model = p1 as AllFiles_RealmDataModel?
                if (model?.file_Is_Favorite == true) {
                    crop_.binding.addFavoriteView.visibility = View.GONE
                    crop_.binding.removeFavoriteView.visibility = View.VISIBLE
                } else {
                    crop_.binding.addFavoriteView.visibility = View.VISIBLE
                    crop_.binding.removeFavoriteView.visibility = View.GONE
                }
            }
        }

    }
}
