/*
 * The home screen's event log and per-tab refresh actions under the names the bottom-navigation
 * handler uses: logEvent is AppUtils.logEvent, and firstPageRefresh ... sixthPageRefresh are the
 * six tabs' refresh slots of app.ads.listing (set by the tab fragments, cleared by MainActivity).
 */
package events

import android.content.Context
import app.ads.listing.fileEvents
import app.ads.listing.fileRepository
import app.ads.listing.fileState
import app.ads.listing.fileUiState
import app.ads.listing.recentRepository
import app.ads.listing.recentState
import app.util.AppUtils

object JxlMediaHandler {
    fun logEvent(context: Context, name: String, vararg params: String) = AppUtils.logEvent(context, name, *params)

    val firstPageRefresh: Function0<*>? get() = fileRepository
    val secondPageRefresh: Function0<*>? get() = fileState
    val thirdPageRefresh: Function0<*>? get() = fileEvents
    val fourthPageRefresh: Function0<*>? get() = fileUiState
    val fifthPageRefresh: Function0<*>? get() = recentRepository
    val sixthPageRefresh: Function0<*>? get() = recentState
}
