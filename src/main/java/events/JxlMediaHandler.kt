/*
 * The home screen's event log and per-tab refresh actions under the names the bottom-navigation
 * handler uses: logEvent is AppUtils.logEvent, and firstPageRefresh ... sixthPageRefresh reload the
 * six tabs' rows for the filter just picked (AppState.filterScope): each tab fragment sets its
 * reload in pageReload (page order: All, PDF, PPT, Excel, Word, Text); the PDF tab's is its
 * fileTabState query.
 */
package events

import android.content.Context
import app.ads.listing.AppState
import app.ads.listing.fileTabState
import app.util.AppUtils

object JxlMediaHandler {
    fun logEvent(context: Context, name: String, vararg params: String) = AppUtils.logEvent(context, name, *params)

    @JvmField
    val pageReload = arrayOfNulls<Function0<*>>(6)

    // The handler asks for the refresh of the page in view; every tab reloads, since the tabs beside it
    // would keep the old filter's rows (Favourites > Word listed every Word file).
    private val allPages: Function0<*> = { pageReload.forEach { it?.invoke() }; fileTabState?.invoke(AppState.filterScope) }

    val firstPageRefresh: Function0<*>? get() = allPages
    val secondPageRefresh: Function0<*>? get() = allPages
    val thirdPageRefresh: Function0<*>? get() = allPages
    val fourthPageRefresh: Function0<*>? get() = allPages
    val fifthPageRefresh: Function0<*>? get() = allPages
    val sixthPageRefresh: Function0<*>? get() = allPages
}
