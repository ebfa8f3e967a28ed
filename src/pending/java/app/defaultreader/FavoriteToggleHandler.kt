/*
 * Serves as a one-argument callback for a ViewerOptionsSheet, where the constructor's type picks
 * how the argument is read: type 0 treats it as a file record and switches the favorite views, and
 * any other type stores it as the owner's last-modified value.
 */
package app.defaultreader

import android.view.View
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

class FavoriteToggleHandler(private val owner: ViewerOptionsSheet, private val type: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (type) {
            0 -> {
                // A null record, or one whose favorite flag isn't true, shows the favorite-off
                // state.
                val model = it as AllFiles_RealmDataModel?
                val isFav = model?.getFile_Is_Favorite() == true

                if (isFav) {
                    owner.binding.favoriteOffView.visibility = View.GONE
                    owner.binding.favoriteOnLayout.visibility = View.VISIBLE
                } else {
                    owner.binding.favoriteOffView.visibility = View.VISIBLE
                    owner.binding.favoriteOnLayout.visibility = View.GONE
                }
                return
            }
            else -> {
                // The nullable cast lets null through, but a non-Long argument throws.
                owner.lastModified = it as Long?
                return
            }
        }
    }
}
