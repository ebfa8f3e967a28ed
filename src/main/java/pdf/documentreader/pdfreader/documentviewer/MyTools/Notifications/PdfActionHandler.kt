/*
 * The last-read notification that App_Notification2's daily alarm posts (ListLoadCoroutine kind 6):
 * kind 2 of the R8-merged office.viewer.PdfActionHandler, copied (less its call of the empty
 * androidx.media3.common.audio.a_2.n(), which does nothing). That class, whose other
 * kinds (a string format, a Koin module binding) nothing live builds, stays pending with the
 * native office viewer.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import app.ads.listing.logFirebaseEvent
import app.database.FileNameAndPath
import androidx.core.app.NotificationCompat
import com.hm.admanagerx.utility.TinyDB
import pdf.annotation.PlatformHelpers
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class PdfActionHandler(notification: App_Notification2, private val context: Context?) :
    (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val context = context
        // Expects a list whose first element is a FileNameAndPath. An empty list, or a
        // missing name or path, posts nothing.
        val mostRecentList = p1 as List<*>
        Log.e("getMostRecentFile", mostRecentList.toString())
        if (!mostRecentList.isEmpty()) {
            if (!mostRecentList.isEmpty()) {
                val mostRecentFile = mostRecentList[0] as FileNameAndPath
                val filename = mostRecentFile.File_Name
                val filepath = mostRecentFile.File_path
                Log.e("getMostRecent_fileName", filename.toString())
                Log.e("getMostRecent_filePath", filepath.toString())

                if (filepath != null && filename != null) {

                    if (context != null) {
                        logFirebaseEvent(
                            context,
                            "notification_last_read_generate",
                            "last read notification is generated"
                        )
                    }

                    if (context != null) {
                        TinyDB.getInstance(context).getBoolean("isOutside", false)
                    }

                    System.currentTimeMillis()
                    val notificationManager =
                        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    val sdkInt = Build.VERSION.SDK_INT
                    // Notification channels exist only from Android O onward, so a channel
                    // is created before posting there.
                    if (sdkInt >= Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(
                            PlatformHelpers.createSecondaryAlarmChannel(context!!.packageName)
                        )
                    }

                    // Tapping the notification opens SplashActivity in a fresh, cleared
                    // task, with the file path in an extra.
                    val notificationIntent = Intent(context!!, SplashActivity::class.java)
                    notificationIntent.putExtra("isFromNoti", true)
                    notificationIntent.putExtra("isFromisFromNotiPath", filepath)
                    notificationIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )

                    // Both branches use request code 55 and FLAG_ONE_SHOT, so the pending
                    // intent fires at most once; they differ only in the mutability flag.
                    val pendingIntent = if (sdkInt >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(
                            context,
                            55,
                            notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            context,
                            55,
                            notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                        )
                    }

                    // The expanded style repeats the prompt shown in the collapsed body.
                    val style = NotificationCompat.BigTextStyle()
                    style.bigText(context.getString(R.string.have_you_finish_reading))

                    // Posts on the channel id alarm_notification_channel2, titled with the
                    // file name.
                    val nb = NotificationCompat.Builder(context, "alarm_notification_channel2")
                    nb.setContentTitle(filename)
                    nb.setContentText(context.getString(R.string.have_you_finish_reading))
                    nb.setSmallIcon(R.drawable.document_new)
                    nb.setStyle(style)
                    nb.setAutoCancel(true)
                    nb.setContentIntent(pendingIntent)

                    val notification = nb.build()
                    // Because id 5002 is fixed, each new last-read notification replaces
                    // the previous one rather than stacking.
                    notificationManager.notify(5002, notification)

                    Log.e("getMostRecent_fileName2", filename.toString())
                    Log.e("getMostRecent_filePath2", filepath.toString())

                }
            }
        }
        // Returns Unit in every case, including when nothing was posted.
        return Unit
    }
}
