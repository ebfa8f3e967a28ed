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

    val firstPageRefresh: Function0<*>? get() = pageReload[0]
    val secondPageRefresh: Function0<*>? get() = fileTabState?.let { query -> { query(AppState.filterScope) } }
    val thirdPageRefresh: Function0<*>? get() = pageReload[2]
    val fourthPageRefresh: Function0<*>? get() = pageReload[3]
    val fifthPageRefresh: Function0<*>? get() = pageReload[4]
    val sixthPageRefresh: Function0<*>? get() = pageReload[5]
}
