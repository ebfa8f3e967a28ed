/*
 * Acts as a one-argument function whose behaviour is chosen by kind. Kind 0 formats a string
 * resource with a detail text. Kind 1 registers the context as a singleton in a dependency module.
 * Any other kind, including 2 from the secondary constructor, posts a notification about the most
 * recently read file. The caller must pass a Pair, a ModuleBuilder or a List to match kind, or the
 * casts throw ClassCastException.
 */
package office.viewer

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import app.ads.listing.logFirebaseEvent
import app.cache.ClassNameCache
import app.database.FileNameAndPath
import app.definitions.DefinitionWrapper
import app.di.FactoryDefinition
import app.di.ScopeKind
import app.injection.SingletonContextProvider
import app.module.ModuleBuilder
import androidx.core.app.NotificationCompat
import app.scope.RootScope
import com.hm.admanagerx.utility.TinyDB
import pdf.annotation.PlatformHelpers
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.App_Notification2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class PdfActionHandler(private val context: Context?, private val kind: Int) :
    (Any?) -> Any? {

    /**
     * Fixes kind at 2, the notification branch.
     */
    constructor(notification: App_Notification2, context: Context?) : this(context, 2)

    override fun invoke(p1: Any?): Any? {
        val context = context
        when (kind) {
            0 -> {
                // Expects a Pair of a string resource id and a nullable detail. A resource reading
                // Size with detail 4 MB yields "Size: 4 MB", and a null detail prints as null.
                val pair = p1 as Pair<*, *>
                val resId = (pair.first as Number).toInt()
                val detail = pair.second as String?
                return context!!.getString(resId) + ": " + detail
            }
            1 -> {
                val module = p1 as ModuleBuilder
                // An Application context is registered as Application and also bound to Context,
                // so lookups for either type reach the same factory. Other contexts are registered
                // only as Context.
                if (context is Application) {
                    val provider = SingletonContextProvider(context, 0)
                    val scopeKind = ScopeKind.Singleton
                    val primaryType = Application::class
                    val rootQualifier = RootScope.qualifier
                    val definition = FactoryDefinition(rootQualifier, primaryType, null, provider, scopeKind)
                    val factory = DefinitionWrapper(definition)
                    module.register(factory)
                    // Also bind the Application definition to Context
                    val contextType = Context::class
                    definition.boundTypes = definition.boundTypes + contextType
                    // The key joins Context's full class name and the root qualifier with "::",
                    // which makes the same factory reachable under Context.
                    val mapping = ClassNameCache.fullName(contextType) + "::" + rootQualifier
                    module.mappings.put(mapping, factory)
                } else {
                    val provider = SingletonContextProvider(context, 1)
                    val scopeKind = ScopeKind.Singleton
                    val primaryType = Context::class
                    val rootQualifier = RootScope.qualifier
                    val definition = FactoryDefinition(rootQualifier, primaryType, null, provider, scopeKind)
                    module.register(DefinitionWrapper(definition))
                }
                return Unit
            }
            else -> {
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
                                (context?.getSystemService("notification") as NotificationManager)
                            val sdkInt = Build.VERSION.SDK_INT
                            // Notification channels exist only from Android O onward, so a channel
                            // is created before posting there.
                            if (sdkInt >= Build.VERSION_CODES.O) {
                                androidx.media3.common.audio.a_2.n()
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
    }
}
