/*
 * Does one of two jobs, chosen by kind, when invoked with a single argument. With kind 0 it takes
 * a SkuDetails, checks it, fills an i_2 parameter object and starts the purchase flow on the
 * BillingManager's client for the given Activity. With any other kind it takes a list of
 * FileNameAndPath and posts a notification for the first entry that opens SplashActivity with that
 * file's path. target and context are cast per kind, so a kind that does not match its target
 * fails at invoke with a cast exception. A null SkuDetails or an empty list does nothing.
 */
package app.billing

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.color.ColorGradientHolder
import app.db.FileNameAndPath
import app.ui.AppPrefs as PrefsHelper
import app.util.AppUtils
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.zzco
import g0.f0_2
import g0.z_2
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.App_Notification2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity
import q3.i_2

internal class PurchaseOrNotifyAction(
    kind: Int,
    context: Context?,
    target: Any?
) : Function1<Any?, Unit> {
    /**
     * Selects the branch in invoke; target and context are kept as given and only cast there.
     */
    private val kind: Int
    private val target: Any?
    private val context: Context?

    init {
        this.kind = kind
        this.target = target
        this.context = context
    }

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val billingManager = target as BillingManager
                // context must be an Activity for this branch; a null or non-Activity value makes
                // this cast throw.
                val activity = context as Activity
                val skuDetails = input as SkuDetails?
                if (skuDetails != null) {
                    // The single SkuDetails is put in a list so the multi-product checks below
                    // apply to it.
                    val listOf = ArrayList<SkuDetails>()
                    listOf.add(skuDetails)
                    val hasDetails = !listOf.isEmpty()
                    if (!hasDetails) {
                        throw IllegalArgumentException("Details of the products must be provided.")
                    }
                    if ((listOf as List<SkuDetails?>).contains(null)) {
                        throw IllegalArgumentException("SKU cannot be null.")
                    }
                    if (listOf.size > 1) {
                        val first = listOf[0]
                        // With several items, each item's a() value must equal the first one's,
                        // unless either side is "play_pass_subs".
                        val type = first.a()
                        for (i in 0 until listOf.size) {
                            val other = listOf[i]
                            if (type != "play_pass_subs" && other.a() != "play_pass_subs" && type != other.a()) {
                                throw IllegalArgumentException("SKUs should have the same type.")
                            }
                        }
                        // Same exemption as above: items only need matching packageName values
                        // when neither is "play_pass_subs".
                        val packageName = first.b.optString("packageName")
                        for (i in 0 until listOf.size) {
                            val other = listOf[i]
                            if (type != "play_pass_subs" && other.a() != "play_pass_subs"
                                && packageName != other.b.optString("packageName")
                            ) {
                                throw IllegalArgumentException("All SKUs must have the same package name.")
                            }
                        }
                    }

                    // Build i_2 parameters (billing flow)
                    val params = i_2()

                    // Configure parameters
                    val params2 = params as i_2
                    // a is true only when the first item carries a non-empty packageName.
                    params2.a = hasDetails && !listOf[0].b.optString("packageName").isEmpty()
                    params2.b = null
                    params2.c = null

                    // No old purchase and no external transaction id are given
                    val token = null
                    val oldSku = null
                    // c2 is 1 when either a token or an old SKU is given; with both null here it
                    // is 0.
                    val c2 = if (TextUtils.isEmpty(token) && TextUtils.isEmpty(oldSku)) 0 else 1

                    var c3 = false
                    if (!TextUtils.isEmpty(oldSku)) {
                        c3 = true
                    }

                    // Throws only when c2 is set and an old SKU is present at the same time, as
                    // the message states.
                    if (c2 != 0 && c3) {
                        throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                    }

                    // d gets a fresh ColorGradientHolder with payload, count and extra cleared.
                    val b2 = ColorGradientHolder(null)

                    val forAlternativeBilling = b2 as ColorGradientHolder
                    forAlternativeBilling.payload = null
                    forAlternativeBilling.count = 0
                    forAlternativeBilling.extra = null

                    params2.d = forAlternativeBilling
                    // f receives a copy of the list, so later changes to listOf do not reach
                    // params.
                    params2.f = ArrayList(listOf)
                    params2.g = false


                    params2.e = zzco.zzl()

                    // Starts the flow through the BillingManager's mBillingClient with the
                    // Activity cast above.
                    billingManager.mBillingClient.f(activity, params)
                }
                return Unit
            }
            else -> {
                val appNotification2 = target as App_Notification2
                val ctx = context

                // input must be a List; a null input makes this cast throw.
                val recentFiles = input as List<FileNameAndPath>
                Log.e("getMostRecentFile", recentFiles.toString())
                if (!recentFiles.isEmpty() && !recentFiles.isEmpty()) {
                    // Only the first entry is used; the log lines record the whole list and that
                    // entry's name and path.
                    val item = recentFiles[0]
                    val fileName = item.fileName
                    Log.e("getMostRecent_fileName", fileName.toString())
                    val filePath = item.filePath
                    Log.e("getMostRecent_filePath", filePath.toString())

                    // A missing name or path means nothing is posted.
                    if (filePath != null && fileName != null) {
                        if (ctx != null) {
                            // The analytics event is logged only when a context is present.
                            AppUtils.logAnalyticsEvent(ctx, "notification_last_read_generate", "last read notification is generated")
                        }

                        if (ctx != null) {
                            PrefsHelper.getInstance(ctx).prefs.getBoolean("isOutside", false)
                        }

                        System.currentTimeMillis()

                        var service: Any? = null
                        if (ctx != null) {
                            service = ctx.getSystemService("notification")
                        }
                        // From here on ctx must be non-null: a null ctx leaves service null and
                        // this cast throws.
                        val manager = service as NotificationManager
                        val sdkInt = Build.VERSION.SDK_INT
                        // Notification channels exist only from API 26, so channel creation is
                        // skipped below that level.
                        if (sdkInt >= 26) {
                            com.bytedance.sdk.openadsdk.utils.a_2.D()
                            manager.createNotificationChannel(
                                com.mbridge.msdk.foundation.webview.d_2.A(ctx!!.packageName)
                            )
                        }

                        // A tap opens SplashActivity with isFromNoti set to true and the file path
                        // under "isFromisFromNotiPath".
                        val intent = Intent(ctx!!, SplashActivity::class.java)
                        intent.putExtra("isFromNoti", true)
                        intent.putExtra("isFromisFromNotiPath", filePath)
                        intent.addFlags(268468224)
                        // The PendingIntent flag value depends on whether the API level is 31 or
                        // above; both use request code 55.
                        val pendingIntent = if (sdkInt >= 31) {
                            PendingIntent.getActivity(ctx, 55, intent, 1107296256)
                        } else {
                            PendingIntent.getActivity(ctx, 55, intent, 1140850688)
                        }

                        val style = z_2()
                        // The text string from have_you_finish_reading is used twice: passed
                        // through f0_2.b into the style, and as the content text; the file name is
                        // the title.
                        style.b = f0_2.b(ctx.getString(R.string.have_you_finish_reading))
                        val builder = f0_2(ctx, "alarm_notification_channel2")
                        builder.d(fileName)
                        builder.c(ctx.getString(R.string.have_you_finish_reading))
                        builder.w.icon = R.drawable.document_new
                        builder.f(style)
                        builder.e(16, true)
                        builder.g = pendingIntent
                        val notification: Notification = builder.a()
                        // Fixed id 5002, so each new notification from this branch replaces the
                        // previous one instead of stacking.
                        manager.notify(5002, notification)
                        Log.e("getMostRecent_fileName2", fileName)
                        Log.e("getMostRecent_filePath2", filePath)
                    }
                }
                return Unit
            }
        }
    }
}
