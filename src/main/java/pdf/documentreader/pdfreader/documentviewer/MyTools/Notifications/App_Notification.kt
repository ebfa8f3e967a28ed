/*
 * Posts a reminder notification when the incoming intent carries a true "from_alarm_hourly" extra;
 * any other intent only produces log output. One of twelve string resources is picked at random
 * and shown as the text. The receiver then logs an analytics event and registers the alarm
 * channel. It builds an intent to SplashActivity flagged with "FromNotification", wraps it in a
 * pending intent and posts the notification under a fixed id.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.hm.admanagerx.utility.TinyDB

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

import app.ads.listing.logFirebaseEvent

import pdf.annotation.PlatformHelpers

class App_Notification : BroadcastReceiver() {
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onReceive(context: Context?, intent: Intent?) {

        // A null intent makes this null and a missing extra makes it false, so only an explicit
        // true reaches the branch below.
        val fromAlarm = intent?.getBooleanExtra("from_alarm_hourly", false)
        Log.e("from_alarm_hourly", fromAlarm.toString())

        Log.e("Notification_Trigered", "Trigered")
        if (fromAlarm == true) {
            var messages = arrayListOf(
                context?.resources?.getString(R.string.string2),
                context?.resources?.getString(R.string.string3),
                context?.resources?.getString(R.string.string4),
                context?.resources?.getString(R.string.string5),
                context?.resources?.getString(R.string.string6),
                context?.resources?.getString(R.string.string7),
                context?.resources?.getString(R.string.string8),
                context?.resources?.getString(R.string.string9),
                context?.resources?.getString(R.string.string10),
                context?.resources?.getString(R.string.string11),
                context?.resources?.getString(R.string.string12),
                context?.resources?.getString(R.string.string13),
            )

            // Pick one of the twelve messages at random
            val randomIndex = (0..11).random()

            // Entries are null when context is null; the elvis then gives the message a non-null
            // value for the builder calls.
            val randomMessage = messages[randomIndex] ?: ""
            context?.let { logFirebaseEvent(it, "notification_random_generate", "random notification is generated") }

            context?.let { TinyDB.getInstance(it).getBoolean("isOutside", false) }
            val currentTimeMs = System.currentTimeMillis()

            val this_channelId = "alarm_notification_channel"
            // A fixed id means each alarm replaces the notification already shown instead of
            // stacking a new one.
            val this_notificationId = 5001
            val this_notificationManager = context?.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            // From API 26 a notification is dropped unless its channel exists, so the channel is
            // registered before notify is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this_notificationManager.createNotificationChannel(
                    context?.packageName?.let { PlatformHelpers.createAlarmChannel(it) }!!
                )
            }
            // NEW_TASK is required to start an activity from a receiver's non-activity context,
            // and CLEAR_TASK makes the splash screen the root of a fresh task.
            val this_intent = Intent(context, SplashActivity::class.java)
            this_intent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            this_intent.putExtra("FromNotification", true)
            this_intent
                .addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            // The object is a BigTextStyle; setting the message as its big title shows the full
            // message when the notification is expanded.
            val this_bigPictureStyle = NotificationCompat.BigTextStyle()

            this_bigPictureStyle.setBigContentTitle(randomMessage)


            // Request code 44 keys the pending intent, so later alarms that rebuild it with the
            // same intent and code address the same pending intent.
            val pendingIntent = PendingIntent.getActivity(
                context, 44, this_intent,
                PendingIntent.FLAG_MUTABLE
            )
            val this_notificationCompat =
                context?.let { NotificationCompat.Builder(it, this_channelId) }
            // The collapsed view shows the app name over the random message, and auto-cancel
            // removes the notification once the user taps it.
            this_notificationCompat?.apply {
                setContentTitle(context!!.getString(R.string.app_name))
                setContentText(randomMessage)
                setSmallIcon(R.drawable.document_new)
                setStyle(this_bigPictureStyle)
                setAutoCancel(true)
                setContentIntent(pendingIntent)
            }
            val notification = this_notificationCompat?.build()
            this_notificationManager.notify(this_notificationId, notification)

        }
    }
}
