/*
 * The file lists' favourite-flag slot under the name the list-row star handlers read: the same
 * (path, isFavourite) callback as app.util.AppUtils.orientationSettingB, so a screen that sets one
 * is heard through both. A null path is not reported.
 */
package shared

import app.util.AppUtils

object FavoriteEvents {
    val favoriteListener: ((String?, Boolean) -> Unit)?
        get() = AppUtils.orientationSettingB?.let { listener ->
            { path: String?, favourite: Boolean -> if (path != null) listener(path, favourite) }
        }
}
