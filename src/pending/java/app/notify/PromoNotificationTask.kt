/*
 * Builds and posts a promotional notification from push data. It resolves a cached launch intent
 * and fills one custom layout with the title and descriptions, hiding the icon and feature views
 * when their URLs are empty. The notification goes to a channel named after the title and is first
 * posted with text only. Picasso then loads each image into the same layout and reposts under the
 * same id.
 */
package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.calnotec.fcm.services.FcmFireBaseMessagingService
import com.squareup.picasso.Picasso
import e4.w_2
import e4.x_2
import pdf.documentreader.pdfreader.documentviewer.R

class PromoNotificationTask(
    private val service: FcmFireBaseMessagingService,
    private val iconUrl: String?,
    private val title: String?,
    private val shortDesc: String?,
    private val longDesc: String?,
    private val featureUrl: String?,
    packageName: String?,
    private val notificationId: Int,
) : Runnable {

    override fun run() {
        // Android 12 and later require every PendingIntent to declare its mutability, so
        // FLAG_MUTABLE is added there. FLAG_UPDATE_CURRENT makes a reused PendingIntent take the
        // extras of the new intent.
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT

        // The launch intent is resolved once through the package manager and kept in the service's
        // companion field for later tasks. If the package has no launch activity it stays null and
        // is looked up again next time.
        var intent = FcmFireBaseMessagingService.launchIntent
        if (intent == null) {
            intent = service.packageManager.getLaunchIntentForPackage(service.packageName)
            FcmFireBaseMessagingService.launchIntent = intent
        }

        // The flags are added to the shared cached intent itself; later calls set the same bits
        // again, which changes nothing.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The notification id is the request code, so different notifications keep separate
        // PendingIntents and a repeated id updates the earlier one.
        val pendingIntent = PendingIntent.getActivity(service, notificationId, intent, flags)

        // This single RemoteViews object is handed to the builder below and to both Picasso loads,
        // so every change to it shows wherever it is used.
        val collapsed = RemoteViews(service.packageName, R.layout.notification_app)
        collapsed.apply {
            setTextViewText(R.id.tv_title, title)
            setTextViewText(R.id.tv_short_desc, shortDesc)
            setTextViewText(R.id.tv_long_desc, longDesc)

            // Set visibility for long description
            setViewVisibility(
                R.id.tv_long_desc,
                if (longDesc.isNullOrEmpty()) View.GONE else View.VISIBLE
            )
            // Set visibility for feature image
            setViewVisibility(
                R.id.iv_feature,
                if (featureUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            )
            // Set visibility for app icon
            setViewVisibility(
                R.id.iv_icon,
                if (iconUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            )
        }
        // Each distinct title becomes its own channel id, so promotions with different titles go
        // to different channels.
        val channelId = title

        val builder = x_2(service, channelId).apply {
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // Default notification sound with notification audio attributes
            val notification = A
            notification.sound = soundUri
            notification.audioStreamType = Notification.STREAM_DEFAULT
            notification.audioAttributes = w_2.a(
                w_2.d(
                    w_2.c(w_2.b(), AudioAttributes.CONTENT_TYPE_SONIFICATION),
                    AudioAttributes.USAGE_NOTIFICATION
                )
            )
            notification.icon = R.drawable.ic_ad_small

            g = pendingIntent
            k = Notification.PRIORITY_MAX
            c(Notification.FLAG_ONLY_ALERT_ONCE, true)

            v = collapsed
            w = collapsed
            c(Notification.FLAG_AUTO_CANCEL, true)
        }


        val nm = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android 8.0, and the channel must be registered before notify.
        // Registering an id that already exists keeps that channel's existing settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = PlatformHelpers.createChannel(channelId)

            nm.createNotificationChannel(channel)

        }
        // The image views are visible when their URL is set, but they stay empty in this first
        // post until the loads below finish.
        nm.notify(notificationId, builder.a())


        if (!iconUrl.isNullOrEmpty() && iconUrl.isNotEmpty()) {
            // Picasso loads asynchronously and, on success, sets the bitmap on the view and
            // reposts the notification with the same id, replacing the text-only version.
            Picasso.get().load(iconUrl).into(collapsed, R.id.iv_icon, notificationId, builder.a())
        }

        if (!featureUrl.isNullOrEmpty() && featureUrl.isNotEmpty()) {

            Picasso.get().load(featureUrl).into(collapsed, R.id.iv_feature, notificationId, builder.a())

        }

    }
}
