/*
 * Asks the view model held by an App_Notification2 for the most recent file, with a
 * RecentFileHandler built from the same notification and context receiving the result.
 */
package notification

import android.content.Context
import handlers.RecentFileHandler
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.App_Notification2

class RecentFileNotifier(notification: App_Notification2, context: Context) {
    val notification: App_Notification2
    val context: Context

    init {
        this.context = context
        this.notification = notification
    }

    fun run() {
        val homeVM = notification.homeVM!!
        homeVM.getMostRecentFile(RecentFileHandler(1, context, notification))
    }
}
