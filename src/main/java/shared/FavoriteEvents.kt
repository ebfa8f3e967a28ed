/*
 * The file lists' favourite-flag slot under the name the list-row star handlers read: the home
 * screen's (path, isFavourite) handler, cacheManager (MainActivity's ItemActionHandler 1, which
 * the add direction reaches through FilePathNotifier), so removing a star writes the same flag
 * the lists read. A null path is not reported.
 */
package shared

import app.ads.listing.cacheManager

object FavoriteEvents {
    val favoriteListener: ((String?, Boolean) -> Unit)?
        get() = cacheManager?.let { handler ->
            { path: String?, favourite: Boolean -> if (path != null) handler.invoke(path, favourite) }
        }
}
