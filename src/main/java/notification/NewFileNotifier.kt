/*
 * Posts a high-priority notification for a newly found file. Tapping it opens SplashActivity with
 * the file's path attached. The constructor registers the notification channel, and
 * showNotification simply forwards to showNewFileNotification. That method builds the launch
 * intent, wraps it in a PendingIntent keyed by a fresh id, and posts it through
 * NotificationManagerCompat. On API 30 and above the same notification also carries a full-screen
 * intent.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util.AppUtils as EventLogger
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class NewFileNotifier(app: MyApplication) {
    /**
     * Holds the application, so the intent built later is launched from a non-activity context.
     */
    val context: Context
    val channelId: String

    init {
        this.context = app
        channelId = "default_channel_id_new"
        // Channels exist only from API 26, and creating one whose id already exists does not
        // duplicate it; on older releases the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel: NotificationChannel =
                NotificationChannel(channelId, "Default Channel", NotificationManager.IMPORTANCE_HIGH)
            val notificationManager: NotificationManager = app.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    // The name the file watcher (app.ads.listing.RecursiveFileObserver) calls it by.
    fun showNotification(title: String, filePathNoti: String?) = showNewFileNotification(title, filePathNoti)

    fun showNewFileNotification(title: String, filePathNoti: String?) {
        // Keeps only the low 32 bits of the millisecond clock, so the id may be negative, and two
        // calls in the same millisecond share an id, with the later notification replacing the
        // earlier one.
        val notificationId = System.currentTimeMillis().toInt()
        EventLogger.logEvent(context, "notification_new_file_click", "new file notification is clicked")

        // Intent
        val intent = Intent(context, SplashActivity::class.java)
        intent.putExtra("isFromNoti", true)
        intent.putExtra("isFromisFromNotiPath", filePathNoti)
        // NEW_TASK is required because the context is not an activity; CLEAR_TASK drops any
        // existing task so the app starts again from the splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)


        // The notification id is used as the request code, so each notification keeps its own
        // PendingIntent and its own path.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // Lets the expanded notification show the whole title, which the single content line may
        // cut off.
        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(title)

        // The two branches differ only in the full-screen intent and the high-priority flag, which
        // are set just from API 30 (R).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setSmallIcon(R.drawable.document_new)
                setContentTitle(context.resources.getString(R.string.app_name))
                setContentText(title)
                priority = NotificationCompat.PRIORITY_HIGH
                setCategory(NotificationCompat.CATEGORY_MESSAGE)
                setFullScreenIntent(pendingIntent, true)
                // flag 128 (high priority) is the priority set above; auto cancel below
                setAutoCancel(true)
                setStyle(bigTextStyle)
                setContentIntent(pendingIntent)
            }
            NotificationManagerCompat.from(context).notify(notificationId, builder.build())
        } else {
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setSmallIcon(R.drawable.document_new)
                setContentTitle(context.resources.getString(R.string.app_name))
                setContentText(title)
                priority = NotificationCompat.PRIORITY_HIGH
                setCategory(NotificationCompat.CATEGORY_MESSAGE)
                setAutoCancel(true)
                setStyle(bigTextStyle)
                setContentIntent(pendingIntent)
            }
            NotificationManagerCompat.from(context).notify(notificationId, builder.build())
        }
    }
}
