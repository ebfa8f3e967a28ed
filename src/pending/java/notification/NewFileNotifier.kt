package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.bytedance.sdk.openadsdk.utils.a_2
import com.mbridge.msdk.foundation.webview.d_2
import common.EventLogger
import g0.f0_2
import g0.v0_2
import g0.z_2
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class NewFileNotifier(app: MyApplication) {
    val context: Context
    val channelId: String

    init {
        this.context = app
        channelId = "default_channel_id_new"
        // Notification channels exist only from API 26 (O), so below it nothing is registered and
        // channelId is passed unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a_2.D()
            val channel: NotificationChannel = d_2.c(channelId, "Default Channel")
            val notificationManager: NotificationManager = app.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    // The name the file watcher (app.ads.listing.RecursiveFileObserver) calls it by.
    fun showNotification(title: String, filePathNoti: String?) = showNewFileNotification(title, filePathNoti)

    fun showNewFileNotification(title: String, filePathNoti: String?) {
        System.currentTimeMillis()
        EventLogger.logEvent(context, "notification_new_file_click", "new file notification is clicked")

        // Intent
        val intent = Intent(context, SplashActivity::class.java)
        intent.putExtra("isFromNoti", true)
        // The path may be null; this key must match the one the receiving activity reads.
        intent.putExtra("isFromisFromNotiPath", filePathNoti)
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK drops
        // the existing task so the splash screen starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)


        // The fixed request code 66 makes every notification share one PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras with the latest path.
        val pendingIntent = PendingIntent.getActivity(context, 66, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val bigTextStyle = z_2().also { it.b = f0_2.b(title) }

        // The two branches differ only in h and the 128 flag, which are set just from API 30 (R).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val builder = f0_2(context, channelId).apply {
                w.icon = R.drawable.document_new
                d(context.resources.getString(R.string.app_name))
                c(title)
                k = 1
                o = "msg"
                h = pendingIntent
                // 128: high priority, 16: auto cancel
                e(128, true)
                e(16, true)
                f(bigTextStyle)
                g = pendingIntent
            }
            v0_2(context).b(builder.a())
        } else {
            val builder = f0_2(context, channelId).apply {
                w.icon = R.drawable.document_new
                d(context.resources.getString(R.string.app_name))
                c(title)
                k = 1
                o = "msg"
                e(16, true)
                f(bigTextStyle)
                g = pendingIntent
            }
            v0_2(context).b(builder.a())
        }
    }
}
