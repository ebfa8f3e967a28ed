/*
 * Builds and posts one push notification from the message fields, then adds its remote images. run
 * takes the app's launch intent from FcmFireBaseMessagingService's shared static launchIntent, or
 * resolves and caches it there. It wraps either that intent or a view intent for tappedToUrl in a
 * PendingIntent keyed by notificationId. The texts go into one custom RemoteViews, and on Android
 * O and later a channel built from the title is created before notify. Picasso later re-posts the
 * same notificationId once the icon and feature images have downloaded.
 */
package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import channel.ChannelFactory
import com.bytedance.sdk.openadsdk.utils.a_2
import com.calnotec.fcm.services.FcmFireBaseMessagingService
import com.squareup.picasso.Picasso
import compat.AudioAttributesHelper
import compat.NotificationBuilder
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * Runnable, so posting can be handed to another thread or executor; every text or URL may be null
 * or empty, which hides the matching view.
 */
class NotificationTask(
    val notificationService: FcmFireBaseMessagingService,
    val iconUrl: String?,
    val title: String?,
    val shortDesc: String?,
    val longDesc: String?,
    val featureUrl: String?,
    private val tappedToUrl: String?,
    val notificationId: Int,
) : Runnable {

    override fun run() {
        val it = FcmFireBaseMessagingService.launchIntent
        notificationService.javaClass
        // 0x02000000 is PendingIntent.FLAG_MUTABLE, added in API 31.
        val intentFlags =
            if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_UPDATE_CURRENT or 0x02000000 else PendingIntent.FLAG_UPDATE_CURRENT
        // The static launchIntent is shared by all tasks: the first run with none cached resolves
        // it and stores it, and later runs reuse it; if the package has no launch intent, null is
        // stored and the flag step below is skipped.
        val intent = if (it == null) {
            val examplesActivity =
                notificationService!!.packageManager!!.getLaunchIntentForPackage(notificationService!!.packageName)
            FcmFireBaseMessagingService.launchIntent = examplesActivity
            examplesActivity
        } else it
        intent?.run {

            // Flags go onto the cached instance itself, so every run adds them again to the same
            // shared intent; OR-ing the same bits keeps that harmless.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A null or empty tappedToUrl falls back to the launch intent; otherwise the tap opens the
        // URL with ACTION_VIEW in whatever app handles its scheme.
        val tapIntent = if (tappedToUrl.isNullOrEmpty()) FcmFireBaseMessagingService.launchIntent
            else Intent(Intent.ACTION_VIEW, Uri.parse(tappedToUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // notificationId as the request code keeps PendingIntents of different notifications
        // apart, while FLAG_UPDATE_CURRENT replaces an earlier one with the same id; the URL
        // intent uses FLAG_IMMUTABLE only from API 23, where that flag exists.
        val pendingIntent = PendingIntent.getActivity(
            notificationService!!,
            notificationId,
            tapIntent,
            if (tappedToUrl.isNullOrEmpty() || Build.VERSION.SDK_INT < 23) intentFlags
            else PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // One RemoteViews object serves as both the content and the big content view, and the
        // Picasso loads below write into this same object.
        val notificationViews =
            RemoteViews(notificationService!!.packageName, R.layout.notification_app)

        notificationViews.setTextViewText(R.id.tv_title, title)
        notificationViews.setTextViewText(R.id.tv_short_desc, shortDesc)
        notificationViews.setTextViewText(R.id.tv_long_desc, longDesc)

        // Each optional view is shown only when its text or URL is non-empty, so a missing long
        // description or image takes no space.
        notificationViews.setViewVisibility(R.id.tv_long_desc,
            if (!longDesc.isNullOrEmpty() == true) {
                View.VISIBLE
            } else {
                View.GONE
            })
        notificationViews.setViewVisibility(R.id.iv_feature,
            if (!featureUrl.isNullOrEmpty() == true) {
                View.VISIBLE
            } else {
                View.GONE
            })

        notificationViews.setViewVisibility(R.id.iv_icon,
            if (!iconUrl.isNullOrEmpty() == true) {
                View.VISIBLE
            } else {
                View.GONE
            })

        val notificationBuilder = NotificationBuilder(
            notificationService!!, title
        )

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        notificationBuilder.notification.sound = soundUri
        notificationBuilder.notification.audioStreamType = -1
        notificationBuilder.notification.audioAttributes = AudioAttributesHelper.build(
            AudioAttributesHelper.setUsage(
                AudioAttributesHelper.setContentType(
                    AudioAttributesHelper.newBuilder(), 4
                ), 5
            )
        )
        notificationBuilder.notification.icon = R.drawable.ic_ad_small

        notificationBuilder.contentIntent = pendingIntent
        notificationBuilder.priority = 2
        notificationBuilder.setFlag(8, true)
        notificationBuilder.contentView = notificationViews
        notificationBuilder.bigContentView = notificationViews
        notificationBuilder.setFlag(16, true)
        val notificationManager =
            notificationService!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26, and on those versions a notification must
        // have a channel before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a_2.D()
            val mChannel = ChannelFactory.createChannel(title)

            notificationManager.createNotificationChannel(mChannel)
        }
        // Posted first without images, so the text shows at once.
        val notification = notificationBuilder.build()
        notificationManager.notify(notificationId, notification)

        // Each Picasso load sets its bitmap into the shared RemoteViews and re-posts a freshly
        // built notification under the same notificationId, replacing the earlier post; the two
        // loads finish independently.
        if (iconUrl != null && iconUrl.isNotEmpty()) {
            Picasso.get().load(iconUrl).into(notificationViews, R.id.iv_icon, notificationId, notificationBuilder.build())
        }
        if (featureUrl != null && featureUrl.isNotEmpty()) {
            Picasso.get().load(featureUrl).into(notificationViews,R.id.iv_feature, notificationId, notificationBuilder.build())
        }
    }

}
