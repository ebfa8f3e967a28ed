/*
 * Gathers standalone Android helpers for a document viewer: path and MIME lookups, size and date
 * formatting, intents for viewing, sharing and pinning home-screen shortcuts, repeating alarms,
 * dialog and window styling, and deleting files directly or through a granted SD-card tree. Most
 * functions stand alone and keep no state; startCopyIfSpace is gated by hasEnoughStorage and falls
 * back to showStorageFullDialog, and createHomeShortcut checks isShortcutExists and picks its icon
 * with getFileIconRes. Shared state lives in preferences ("CurrentTheme", "alaram_triggered",
 * "SDCardPermittedDir"), in MyApplication.isLoading, and in the nullable function-typed top-level
 * vars, which are null until assigned.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.FragmentActivity

import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.App_Notification
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.App_Notification2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

import com.lowagie.text.exceptions.BadPasswordException as ArchiveException
import app.pdf.ArchiveReader
import app.actions.ViewActionRunnable
import app.core.CoroutineUtils
import app.core.SortComparator
import app.detail.AppDetailModel
import com.google.android.material.bottomsheet.BottomSheetDialog as ExpandableBottomSheetDialog
import app.logging.ArrayLogger
import app.util.LegalLinkSpan as ClickableLinkSpan
import app.util.SubscriptionDetailsSpan as DialogLinkSpan
import prefs.AppPrefs
import app.receiver.DocumentNode
import app.ui.AppPrefs as PrefsHelper

/**
 * Process-wide nullable callback; getCachedListener hands back whatever is currently stored here,
 * so it returns null until this is assigned.
 */
var textSettingW: ((String) -> Unit)? = null

/**
 * Mutable list of extensions with no leading dot; "jpg" is listed in both lower and upper case as
 * separate entries, while every other entry appears in lower case only.
 */
val supportedExtensions = arrayListOf(
    "pdf",
    "docx",
    "doc",
    "dot",
    "dotx",
    "dotm",
    "xls",
    "xlsx",
    "xlt",
    "xltx",
    "xltm",
    "xlsm",
    "ppt",
    "pptx",
    "pptm",
    "pot",
    "potx",
    "potm",
    "txt",
    "jpg",
    "JPG",
    "jpeg",
    "png",
)

/**
 * One instance shared by the whole process, created with argument 8 the first time this file's
 * top-level values are initialised.
 */
val extensionCache =
    SortComparator(8)

var settingA: Function0<Unit>? = null

/**
 * Walks from the given path up through each ancestor via parentFile and tests each name with
 * jd.n.S0 and "."; it returns true on the first name that passes and false once the parent becomes
 * null at the top. For example "a/b.c/d" checks "d", then "b.c", then "a".
 */
fun hasExtensionInPath(path: String): Boolean {
    var currentFile: File? = File(path)
    while (currentFile != null) {
        if (jd.n.S0(currentFile.name, ".", false)) {
            return true
        }
        currentFile = currentFile.parentFile
    }
    return false
}

/**
 * Only a Wi-Fi or mobile active network counts as connected; no active network gives false, and
 * any other network type gives false too.
 */
fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    if (networkInfo == null || networkInfo.type != ConnectivityManager.TYPE_WIFI) {
        return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_MOBILE
    }
    return true
}

/**
 * Asks the package manager which activity would handle ACTION_VIEW for this uri and type with
 * MATCH_DEFAULT_ONLY, then compares that package with ours. When nothing resolves, the package is
 * null and TextUtils.equals returns false.
 */
fun isDefaultViewerForMime(context: Context, uri: Uri, Mimtype: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, Mimtype)
    }

    val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

    val defaultHandlerPackage = resolveInfo?.activityInfo?.packageName

    return TextUtils.equals(context.packageName, defaultHandlerPackage)
}

/**
 * Returns 0 when the reader opens and closes without error, 1 when it throws ArchiveException, and
 * -1 for an IOException, any other Exception, or an Error (which is also logged). If the
 * constructor throws, archiveReader is still null, so none of the close calls run.
 */
fun validateArchive(activity: Activity, file: File): Int {
    var archiveReader: ArchiveReader? = null
    try {
        archiveReader = ArchiveReader(file.getAbsolutePath(), null)
        archiveReader.close()
        return 0
    } catch (e: Exception) {
        if (e is ArchiveException) {
            archiveReader?.close()
            return 1
        }
        if (e is IOException) {
            archiveReader?.close()
            return -1
        }
    } catch (error: Error) {
        Log.d("TAG", "java.lang.Error: " + error.message)
    }
    archiveReader?.close()
    return -1
}


/**
 * Returns a model only for non-system apps or for system apps that have been updated; a plain
 * system app gives null. An unknown package, or a null packageName failing the !! check, throws
 * inside the try, is swallowed, and also ends in null.
 */
fun getAppInfo(
    context: FragmentActivity,
    packageName: String?
): AppDetailModel? {
    try {
        val applicationInfo =
            context.packageManager.getApplicationInfo(packageName!!, 0)
        if ((applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
            return AppDetailModel(
                context.packageManager.getApplicationLabel(applicationInfo).toString(),
                context.packageManager.getApplicationIcon(applicationInfo),
                packageName
            )
        } else if ((applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return AppDetailModel(
                context.packageManager.getApplicationLabel(applicationInfo).toString(),
                context.packageManager.getApplicationIcon(applicationInfo),
                packageName
            )
        }
    } catch (e: java.lang.Exception) {
    }
    return null
}

/**
 * The first param is stored under the event name itself and later ones under "dev_param_<index>";
 * e.g. name "open" with params ("a","b") builds {open="a", dev_param_1="b"}. Any throwable in the
 * block is caught by runCatching and never reaches the caller.
 */
fun logAnalyticsEvent(context: Context, name:String, vararg params: String) {
    runCatching {
        ArrayLogger.log()
        val bundle = Bundle()
        // With no params the bundle is empty, but it is still passed on with the name.
        params.forEachIndexed { index, param ->
            val key = if (index == 0) name else "dev_param_$index"
            bundle.putString(key, param)
        }
        FirebaseAnalytics.getInstance(context).a(bundle, name)
    }.onFailure {
        it.toString()
        ArrayLogger.log()
    }
}


/**
 * Runs only when com.bumptech.glide.f.x(context) returns true and the device is API 25 (N_MR1) or
 * newer, the first level with ShortcutManager; otherwise it does nothing.
 */
fun addDynamicShortcut(context: Activity, file: File) {
    if (com.bumptech.glide.f.x(context)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = ContextCompat.getSystemService(
                context,
                ShortcutManager::class.java
            )
            if (shortcutManager != null) {
                androidx.appcompat.widget.g0.v(shortcutManager, com.bumptech.glide.c.H(file.absolutePath))
            }
        }
    }
}

/**
 * The uri is set both as data and as ClipData, so the read-grant flag covers it through either
 * field. If no app handles the intent, startActivity throws ActivityNotFoundException, which this
 * function does not catch.
 */
fun openWithViewer(context: FragmentActivity, uri: Uri, mimeType:String) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    intent.clipData = ClipData.newRawUri("", uri)
    intent.setDataAndType(uri, mimeType)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.putExtra("fromSettings", true)
    intent.putExtra("default_reader_mimeType", mimeType)
    context.startActivity(intent)
}

var textSettingQ: ((Boolean) -> Unit)? = null

/**
 * A null path is a no-op. An existing file is deleted first; if that delete fails, nothing is
 * written. The bitmap is written as JPEG at quality 85, and IO failures are printed rather than
 * thrown.
 */
fun saveBitmapAsJpeg(bitmap: Bitmap, path: String?) {
    path?.let {
        val file = File(it)
        if (!file.exists() || file.delete()) {
            try {
                file.createNewFile()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
            try {
                val fileOutputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream)
                try {
                    fileOutputStream.flush()
                    fileOutputStream.close()
                } catch (e3: IOException) {
                }
            } catch (e4: Exception) {
                e4.printStackTrace()
            }
        }
    }
}


var settingR: ((Boolean, Boolean) -> Unit)? = null

fun setStatusBarColor2(activity: FileListingActivity, color: Int) {
    activity.window.statusBarColor = color
}



/**
 * The first alarm fires one interval from now, then every 6 hours (6 × 3,600,000 = 21,600,000 ms).
 * Request code 0 with the same component matches any earlier PendingIntent for App_Notification,
 * and setRepeating with a matching PendingIntent replaces that alarm instead of adding a second
 * one.
 */
fun scheduleHourlyAlarm(activity: Activity) {
    val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(activity, App_Notification::class.java)
    intent.putExtra("from_alarm_hourly", true)
    val pendingIntent = PendingIntent.getBroadcast(
        activity,
        0,
        intent,
        PendingIntent.FLAG_MUTABLE
    )
    Log.e("Alarm_Trigered", "Alarm")
    // Set the alarm to repeat every 6 hours
    val interval = AlarmManager.INTERVAL_HOUR * 6
    val triggerTime = System.currentTimeMillis() + interval
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, pendingIntent)
    // Both alarm schedulers set the same preference key, so it cannot show which of the two alarms
    // was set.
    PrefsHelper.getInstance(activity).putBoolean("alaram_triggered", true)
}
var settingB: Function0<Unit>? = null
var orientationSettingB: ((Int?, Int?) -> Unit)? = null

/**
 * Same pattern as scheduleHourlyAlarm but with a one-day interval. Its intent targets
 * App_Notification2, so it does not match the 6-hour alarm's PendingIntent even though both use
 * request code 0.
 */
fun scheduleDailyAlarm(activity: Activity, mVm: HomeVM) {
    val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    App_Notification2()
    val intent = Intent(activity, App_Notification2::class.java)
    intent.putExtra("from_alarm_24", true)
    val pendingIntent = PendingIntent.getBroadcast(
        activity,
        0,
        intent,
        PendingIntent.FLAG_MUTABLE
    )
    Log.e("Alarm_Trigered", "Alarm")
    // Set the alarm to repeat every 24 hours
    val interval = AlarmManager.INTERVAL_DAY
    val triggerTime = System.currentTimeMillis() + interval
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, pendingIntent)
    PrefsHelper.getInstance(activity).putBoolean("alaram_triggered", true)


}
var textSettingC: ((String) -> Unit)? = null
var textSettingD: ((Uri) -> Unit)? = null
/**
 * Matching is exact and case-sensitive: "PDF", "xlsm", "pptm", images and any other unlisted value
 * all get txt_icon.
 */
fun getFileIconRes(ext: String): Int = when (ext) {
    "pdf" -> R.mipmap.pdf_icon
    "docx", "doc", "dot", "dotm", "dotx" -> R.mipmap.doc_icon
    "xls", "xlsx" -> R.mipmap.xls_icon
    "ppt", "pptx" -> R.mipmap.ppt_icon
    else -> R.mipmap.txt_icon
}
var settingE: Function0<Unit>? = null
var settingF: Function0<Unit>? = null
/**
 * Builds a two-layer window background: layer 0 is a GradientDrawable with no color set, and layer
 * 1 is a rectangle filled black or white. With no window, nothing happens.
 */
fun setWindowThemeBackground(
    context: FragmentActivity,
    dialog: ExpandableBottomSheetDialog
) {
    val window = dialog.window
    window?.let {
        val displayMetrics = DisplayMetrics()
        it.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val backgroundDrawable = GradientDrawable()
        val backgroundDrawable2 = GradientDrawable()
        backgroundDrawable2.shape = GradientDrawable.RECTANGLE
        val sharedPreferences = context.getSharedPreferences("APP", Context.MODE_PRIVATE)
        // Side effect: replaces the shared AppPrefs.preferences with the "APP" preferences before
        // they are read below.
        AppPrefs.preferences = sharedPreferences
        // Theme "3", also the default when the key is missing, follows the system night mode
        // (black at night, white otherwise); "2" is always black; any other value is white.
        if (sharedPreferences?.getString("CurrentTheme", "3") == "3") {
            if (context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                backgroundDrawable2.setColor(
                    Color.BLACK
                )
            } else {
                backgroundDrawable2.setColor(
                    Color.WHITE
                )
            }
        } else if (AppPrefs.preferences?.getString("CurrentTheme", "3") == "2") {
            backgroundDrawable2.setColor(
                Color.BLACK
            )
        } else {
            backgroundDrawable2.setColor(
                Color.WHITE
            )
        }
        val drawables = arrayOf<Drawable>(
            backgroundDrawable,
            backgroundDrawable2
        )
        val layerDrawable = LayerDrawable(drawables)
        // Layer 1's top inset equals the display height, so the colored layer starts one full
        // display height below the window's top; on a 2,400-pixel-tall display it begins at y =
        // 2400.
        layerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels)
        window.setBackgroundDrawable(layerDrawable)
    }
}

/**
 * Each file is mapped through FileProvider with the package name as authority, and the MIME type
 * is always application/pdf whatever the files are. A file outside the provider's paths throws,
 * and the catch means nothing is shared at all. Zero files still opens the chooser with an empty
 * list.
 */
fun shareFiles(context: FragmentActivity, vararg files: File) {
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND_MULTIPLE
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.app_name))
        intent.type = "application/pdf"
        val uris = arrayListOf<Uri>()
        for (file in files) {
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName,
                File(file.path)
            )
            uris.add(uri)
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        context.startActivity(Intent.createChooser(intent, "Share File"))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}



/**
 * The dialog can't be cancelled with back or an outside tap, so only the button in
 * storage_full_dlg closes it. The transparent background is set after show(); create() has already
 * built the window, so the !! finds it.
 */
fun showStorageFullDialog(context: FragmentActivity) {
    val dialog = AlertDialog.Builder(context)
    val view = LayoutInflater.from(context).inflate(R.layout.storage_full_dlg, null)
    dialog.setView(view)
    // create the alert dialog
    val alertDialog: Dialog = dialog.create()
    alertDialog.setCancelable(false)
    val btnOkPdf = view.findViewById<Button>(R.id.btn_ok_pdf)
    btnOkPdf.setOnClickListener {
        alertDialog.dismiss()
    }

    //Display a dialog
    if (!alertDialog.isShowing) {
        alertDialog.show()
    }
    alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}



/**
 * In portrait, this requests SCREEN_ORIENTATION_LOCKED, which holds the orientation the activity
 * is currently in; in any other orientation it forces portrait.
 */
fun toggleOrientation(activity: Activity) {
    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    } else {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}


/**
 * Fills the full_text_in_app format string with the terms, privacy and details strings, then gives
 * each substring a click span and an underline. LegalLinkSpan is built with 1 for the terms text
 * and 0 for the privacy text, and SubscriptionDetailsSpan gets dia_msg for the details text.
 */
fun setTermsSpannableText(view: TextView, activity: Activity, dia_msg: String) {
    val termsText = activity.resources.getString(R.string.terms)
    val privacyText = activity.resources.getString(R.string.privacypolicy2)
    val termsofUseText = activity.resources.getString(R.string.details)
    val resourcesString = activity.resources.getString(R.string.full_text_in_app)
    val stringText = String.format(resourcesString, termsText, privacyText, termsofUseText)
    val spannableString = SpannableString(stringText)
    val clickableSpan = ClickableLinkSpan(activity, 1)
    val clickableSpan2 = ClickableLinkSpan(activity, 0)
    val clickableSpan3 = DialogLinkSpan(activity, dia_msg)
    val underlineSpan = UnderlineSpan()
    val underlineSpan2 = UnderlineSpan()
    val underlineSpan3 = UnderlineSpan()
    // Each start comes from jd.n.B0 over the full text and the link string, and each end is that
    // start plus the link string's length. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
    spannableString.setSpan(
        clickableSpan,
        jd.n.B0(stringText, termsText, 0, false, 6),
        jd.n.B0(
            stringText, termsText, 0,
            false, 6
        ) + termsText.length, 33
    )
    spannableString.setSpan(
        underlineSpan,
        jd.n.B0(
            stringText, termsText, 0, false, 6
        ),
        jd.n.B0(stringText, termsText, 0, false, 6) + termsText.length,
        33
    )
    spannableString.setSpan(
        clickableSpan2,
        jd.n.B0(
            stringText, privacyText, 0, false, 6
        ),
        jd.n.B0(stringText, privacyText, 0, false, 6) + privacyText.length,
        33
    )
    spannableString.setSpan(
        underlineSpan2,
        jd.n.B0(
            stringText, privacyText, 0, false, 6
        ),
        jd.n.B0(stringText, privacyText, 0, false, 6) + privacyText.length,
        33
    )
    spannableString.setSpan(
        clickableSpan3,
        jd.n.B0(stringText, termsofUseText, 0, false, 6),
        jd.n.B0(stringText, termsofUseText, 0, false, 6) + termsofUseText.length, 33
    )
    spannableString.setSpan(
        underlineSpan3,
        jd.n.B0(
            stringText, termsofUseText, 0, false, 6
        ),
        jd.n.B0(stringText, termsofUseText, 0, false, 6) + termsofUseText.length,
        33
    )
    view.text = spannableString
    // Without LinkMovementMethod, taps would not reach the clickable spans.
    view.movementMethod = LinkMovementMethod.getInstance()
}


/**
 * Sends an analytics bundle, then sends the file with ACTION_SEND limited by setPackage to a
 * single app. If that app isn't installed, startActivity throws and a no_app_found toast is shown;
 * earlier failures (FileProvider, MIME lookup) and Errors are caught by the outer handlers.
 */
fun uploadFileToGoogleDrive(context: FragmentActivity, file: File) {
    try {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString(
            "uploadToGoogleDrive", "uploadToGoogleDrive"
        )
        firebaseAnalytics.a(bundle, "uploadGoogleDrive")
        Log.e("FirebaseLog", "uploadGoogleDrive")
        // The authority here is a fixed string, while shareFiles uses context.packageName; the URI
        // only resolves if a provider is declared with this authority.
        val uriForFile = FileProvider.getUriForFile(context, "pdf.documentreader.pdfreader.documentviewer", file)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_EMAIL, "")
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The type comes from looking up the string jd.j.n0 returns for the file; if that lookup
        // gives null, the intent carries no type.
        intent.type =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(jd.j.n0(file))
        intent.setPackage("com.google.android.apps.docs")
        try {
            context.startActivity(intent)
        } catch (unused: Exception) {
            Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_LONG).show()
            ArrayLogger.logFailure()
        }
    } catch (unused3: Exception) {
        ArrayLogger.logFailure()
    } catch (unused4: Error) {
        ArrayLogger.logFailure()
    }

}

/**
 * Takes seconds, unlike formatDateTime, which takes milliseconds. "hh" is a 12-hour field, and the
 * pattern has no AM/PM marker.
 */
fun formatTimestamp(timestamp: Long): String {
    val date = Date(timestamp * 1000) // Convert to milliseconds
    val sdf = SimpleDateFormat("hh:mm, MMM dd, yyyy")
    return sdf.format(date)
}

/**
 * ORing with 0xff000000 forces the toolbar color to full alpha. Any exception, such as from a null
 * url or a device with no app to open it, is swallowed, so nothing opens.
 */
fun openCustomTab(activity:Activity, url: String?) {
    try {
    val parsedUri = Uri.parse(url)
    val builder = CustomTabsIntent.Builder()
    builder.setToolbarColor(0xff000000.toInt() or ContextCompat.getColor(activity, android.R.color.holo_blue_dark))
    builder.setSecondaryToolbarColor(ContextCompat.getColor(activity, android.R.color.holo_blue_dark))
    val customTabsIntent = builder.build()
    customTabsIntent.launchUrl(activity, parsedUri)
    } catch (ignore: Exception) {
    }
}

/**
 * The shortcut's id is the file's absolute path, which is exactly what isShortcutExists compares
 * against, so pinning the same path twice only shows the "already created" toast. Pinning is
 * attempted only when com.bumptech.glide.f.x(context) returns true; otherwise the
 * launcher-not-supported toast is shown.
 */
fun createHomeShortcut(context: FragmentActivity, file: File) {
    try {
        val archivePath = file.absolutePath
        if (isShortcutExists(context, archivePath)) {
            Toast.makeText(
                context,
                context.getString(R.string.already_create_shortcut),
                Toast.LENGTH_SHORT
            ).show()
        } else if (com.bumptech.glide.f.x(context)) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            bundle.putString("addtoShortcut", "addtoShortcut")
            firebaseAnalytics.a(bundle, "addShortcut")
            val pinUploadIntent = Intent(
                context,
                SplashActivity::class.java
            ).apply {
                flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP// Activity will not be started if it is already running
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                data = Uri.fromFile(file)
                putExtra("isFromShortcut", true)
                putExtra("isFromShortcutPath", file.absolutePath)
                action = Intent.ACTION_VIEW
            }
            val shortcut = ShortcutInfoCompat.Builder(context, file.absolutePath)
            shortcut.setIntents(arrayOf(pinUploadIntent))
            shortcut.setShortLabel(file.name)
            val splittedExtension = jd.j.n0(file)
            val icon: IconCompat = getFileIconRes(splittedExtension).let {
                IconCompat.createWithResource(
                    context.resources,
                    context.packageName, it
                )
            }
            shortcut.setIcon(icon)
            val info = shortcut.build()
            // The callback broadcast is limited to our own package. It uses request code 0 and
            // FLAG_IMMUTABLE, and its IntentSender is passed with the shortcut info to
            // com.bumptech.glide.f.E.
            val pinnedShortcutCallbackIntent =
                Intent("general.intent.action.SHORTCUT_ADDED").apply {
                    `package` = context.packageName
                }

            val successCallback = PendingIntent.getBroadcast(
                context, /* request code */0,
                pinnedShortcutCallbackIntent, /* flags */PendingIntent.FLAG_IMMUTABLE
            )

            // Finally call requestPinShortcut
            com.bumptech.glide.f.E(
                context,
                info,
                successCallback.intentSender
            )
        } else {
            val shortcutUnsupportedToast = Toast
                .makeText(
                    context,
                    context.getString(R.string.toast_shortcut_launcher_not_support),
                    Toast.LENGTH_SHORT
                )
            shortcutUnsupportedToast.show()
        }
    } catch(ignore:Exception){}
}


fun fileExists(FilePath: String): Boolean {
    val file = File(FilePath)
    return file.exists()
}

/**
 * On API 30 and up the list comes from ShortcutUtils.getShortcuts; on API 25 to 29 it is the
 * pinned shortcuts; below 25 the list is empty and the result is always false. Ids must equal the
 * path string exactly, so a relative or differently spelled path won't match.
 */
fun isShortcutExists(context: FragmentActivity, path: String): Boolean {
    val shortcutList: List<ShortcutInfoCompat> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ShortcutInfoCompat.fromShortcuts(
            context,
            ShortcutUtils.getShortcuts(
                    context.getSystemService(
                        ShortcutManager::class.java
                    )
                )
        )
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        val shortcutManager = context.getSystemService(
            ShortcutManager::class.java
        )
        val pinnedShortcuts = ArrayList<ShortcutInfo>()
        pinnedShortcuts.addAll(shortcutManager!!.getPinnedShortcuts())
        ShortcutInfoCompat.fromShortcuts(context, pinnedShortcuts)
    } else {
        emptyList()
    }
    for (shortcut in shortcutList) {
        if (shortcut.id == path) {
            return true
        }
    }
    return false
}


/**
 * Takes epoch milliseconds. On API 26 and up it converts to the system default zone and formats
 * with the formatter from androidx.appcompat.widget.r0.m(); older devices fall back to the same
 * SimpleDateFormat pattern as formatTimestamp.
 */
fun formatDateTime(timestampMillis: Long): String {
    val formattedDate: String
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val instant = Instant.ofEpochMilli(timestampMillis)
        val dateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
        formattedDate = dateTime.format(androidx.appcompat.widget.r0.m())
    } else {
        val dateFormat = SimpleDateFormat("hh:mm, MMM dd, yyyy")
        val date = Date(timestampMillis)
        formattedDate = dateFormat.format(date)
    }
    return formattedDate
}

/**
 * Always returns a fresh, empty file named "temp_sample.<fileName>" in filesDir; e.g. fileName
 * "pdf" gives filesDir/temp_sample.pdf. Every call with the same fileName reuses that name, so a
 * second call wipes the file handed out by the first.
 */
fun createTempFile(context: Context, fileName: String): File {
    val tempFolder = File(context.filesDir?.absolutePath)
    if (!tempFolder.exists()) {
        tempFolder.mkdirs()
    }
    val tempFile = File(tempFolder.absolutePath, "temp_sample.${fileName}")
    // Create the temporary file if it doesn't exist
    if (!tempFile.exists()) {
        tempFile.createNewFile()
    } else {
        tempFile.delete()
        tempFile.createNewFile()
    }
    return tempFile
}

 /**
  * Sets MyApplication.isLoading to true before trying, whatever the outcome. Returns false for a
  * missing file, otherwise the result of File.delete().
  */
 fun deleteLocalFile(context:Activity ,path: String): Boolean {
    (context.applicationContext as MyApplication).isLoading = true
    val file = File(path)
    if (file.exists()) {
        return file.delete()
    }
    return false
}


/**
 * Deletes through the Storage Access Framework using the tree URI saved under
 * "SDCardPermittedDir". An empty saved value returns false, and isLoading is set to true even on
 * that early return.
 */
fun deleteFileFromSdCard(context:Activity, filePath: File): Boolean {
    (context.applicationContext as MyApplication).isLoading = true
    var deleted = false
    try {
        val treeUri =
            Uri.parse(PrefsHelper.getInstance(context).getString("SDCardPermittedDir", ""))
        val fileDownloadUrl = filePath.absolutePath
        // Directory segments are built from the absolute path with the "/"+name suffix handled by
        // jd.n.L0, then split on "/" by jd.n.Q0.
        val splittedFolder =
            jd.n.Q0(jd.n.L0(fileDownloadUrl, "/" + filePath.name, ""), arrayOf("/"))
        if (treeUri == null || treeUri.toString() == "") {
            return false
        }
        var node: DocumentNode? = DocumentNode(
                null, context,
                DocumentsContract.buildDocumentUriUsingTree(
                    treeUri,
                    DocumentsContract.getTreeDocumentId(treeUri)
                )
            )
        // The walk starts at index 3, skipping the first three segments, and descends one
        // DocumentNode per remaining segment. Once any findFile returns null, node stays null and
        // the function returns false.
        for (i in 3 until splittedFolder.size) {
            if (i < splittedFolder.size - 1) node = if (node != null) node.findFile(splittedFolder[i]) else null
            else node = if (node != null) node.findFile(splittedFolder[i]) else null
        }
        val fileNode = if (node != null) node.findFile(filePath.name) else null
        if (fileNode == null || !fileNode.exists()) {
            return false
        }
        try {
            // A failure inside deleteDocument is swallowed, so deleted stays false.
            deleted = DocumentsContract.deleteDocument(fileNode.context.contentResolver, fileNode.uri)
        } catch (e: Exception) {
        }
    } catch (e: Exception) {
        Log.d("printing Error", "exception: " + e.message)
        return false
    }
    return deleted
}

 /**
  * Stops repeated taps by clearing isClickable and posting ViewActionRunnable(view, 2) on the view
  * 1500 ms later.
  */
 fun disableClickTemporarily(view: View) {
    view.isClickable = false // Disable clicking
    view.postDelayed(ViewActionRunnable(view, 2), 1500) // Re-enable after 1.5 seconds
}

/**
 * toPath is a Ref holding "" so the block from copyFileCoroutine can write to it. The copy is
 * launched only when hasEnoughStorage accepts the file's byte length; otherwise the storage-full
 * dialog is shown.
 */
fun startCopyIfSpace(context: FragmentActivity, file: File, mVm: HomeVM) {
    val toPath = Ref.ObjectRef<String>()
    toPath.element = ""
   if (hasEnoughStorage(context, file.length())) {
       CoroutineUtils.launch(CoroutineScope(ld.n0.b), null, 0, copyFileCoroutine(context, file, toPath, null), 3)

   } else {
       showStorageFullDialog(context)
   }
 }

/**
 * Resolves the same way as isDefaultViewerForMime but returns the package name itself, or null
 * when no activity resolves.
 */
fun getDefaultHandlerPackage(context:Context, uri: Uri, mimtype: String): String? {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, mimtype)
    }
    val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return resolveInfo?.activityInfo?.packageName
}


/**
 * resolveRefs = true follows attribute references to their final value. If the theme lacks the
 * attribute, typedValue.data keeps its default of 0.
 */
fun resolveThemeColor(context: Context, @AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.data
}

/**
 * A function to invert a color.
 *
 * Usage:
 * ```
 * val invertedColor = invertColor(someColorInt)
 * val invertedColorDrawable = ColorDrawable(invertedColor)
 * ```
 */
fun invertColor(color: Int): Int {
    val a = Color.alpha(color)
    // Each RGB channel is mirrored around 255 while alpha is kept; e.g. 0x80FF8000 becomes
    // 0x80007FFF.
    val r = 255 - Color.red(color)
    val g = 255 - Color.green(color)
    val b = 255 - Color.blue(color)
    return Color.argb(a, r, g, b)
}


/**
 * Uses the index from jd.n.E0 on '.': when it is greater than 0, returns the lowercased text after
 * it; an index of 0 or below returns the literal "%20".
 */
fun getFileExtensionLower(path: String): String {
    val index = jd.n.E0(path, '.', 0, 6)
    val extension: String = if (index > 0) {
        val s2 = path.substring(index + 1)
        s2.lowercase()
    } else {
        "%20"
    }
    return extension.lowercase()
}

/**
 * The canonical path check rejects any name that resolves outside filesDir, e.g. "../x", by
 * throwing IOException. An empty name returns null, and a null uri fails the !! check.
 */
@Throws(IOException::class)
fun copyUriToCache(context: Context, uri: Uri?): String? {
    val filename = com.bumptech.glide.d.Y(context, uri!!)
    if (!TextUtils.isEmpty(filename)) {
        val file = File(context.filesDir, filename)
        val baseDir = context.filesDir.canonicalFile
        if (!file.canonicalPath.startsWith(baseDir.path + File.separator)) {
            throw IOException("Invalid file name: $filename")
        }
        val stream = context.contentResolver.openInputStream(uri)
        if (stream != null) {
            // Copies in 4 KiB chunks; use closes both streams even if a read or write throws, and
            // FileOutputStream truncates any file already at that path.
            stream.use { FileOutputStream(file).use { output ->
            var read: Int
            val buffer = ByteArray(4 * 1024) // or other buffer size
            while (stream.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            } }
        }
        // Returned even when openInputStream gave null and nothing was copied.
        return file.absolutePath
    }
    return null
}

/**
 * Below 1024 bytes the Double prints as e.g. "512.0B". From 1024 to under 1,048,576 bytes the size
 * is divided by 1024, otherwise by 1,048,576; in both cases the value times 100 goes through
 * com.bumptech.glide.c.Z and is then divided by 100.0. Sizes past 1 GB still show in MB, and a
 * directory or missing file gives null.
 */
fun formatFileSize(file: File): String? {
    return if (file.isFile) {
        val size = file.length().toDouble()
        if (size < 1024) {
            "${size}B"
        } else if (size >= 1024 && size < (1024 * 1024)) {
            "${com.bumptech.glide.c.Z((size / 1024) * 100) / 100.0} KB"
        } else {
            "${com.bumptech.glide.c.Z((size / (1024 * 1024)) * 100) / 100.0} MB"
        }.toString()
    } else null
}

/**
 * Same thresholds and formatting as formatFileSize, starting from a path string.
 */
fun formatFileSizeFromPath(path: String): String? {
    val file = File(path)
    return if (file.isFile) {
        val size = file.length().toDouble()
        (if (size < 1024) {
            "${size}B"
        } else if (size >= 1024 && size < (1024 * 1024)) {
            "${com.bumptech.glide.c.Z((size / 1024) * 100) / 100.0} KB"
        } else "${com.bumptech.glide.c.Z((size / (1024 * 1024)) * 100) / 100.0} MB").toString()
    } else null
}


/**
 * Measures free space on the external storage root. Both sides are whole megabytes from truncating
 * division, so a 1,572,864-byte (1.5 MB) request compares as 1. A null request falls back to the
 * 100 MB threshold.
 */
fun hasEnoughStorage(context: FragmentActivity, requiredSpaceInBytes: Long?): Boolean {
    val directory = Environment.getExternalStorageDirectory()
    val stat = StatFs(directory.path)
    val availableBlocks = stat.availableBlocksLong
    val blockSize = stat.blockSizeLong
    val availableSpaceInBytes = availableBlocks * blockSize
    val availableSpaceInMB = availableSpaceInBytes / (1024 * 1024)
    val requiredSpaceInMB = requiredSpaceInBytes?.div((1024 * 1024)) // Convert required space to MB

    // Set a minimum threshold for available space (e.g., 100MB)
    val minimumSpaceInMB = 100
    return if (requiredSpaceInMB != null) {
        availableSpaceInMB >= requiredSpaceInMB
    } else {
        availableSpaceInMB >= minimumSpaceInMB
    }
}

/**
 * Returns null when getExternalFilesDir gives null, e.g. when external storage is unavailable;
 * otherwise passes the full path and the relative "Android/data/.../files" segment to jd.n.L0.
 */
fun getExternalAppDirectory(context: Context): String? {
    val externalDir: String? = context.getExternalFilesDir(null)?.absolutePath
    if (externalDir != null) {
        val packedPath: String = "Android/data/pdf.documentreader.pdfreader.documentviewer" + File.separator + "files"
        return jd.n.L0(externalDir, packedPath, "")
    }
    return null
}


/**
 * The extension comes from MimeTypeMap's URL parsing; an extension the map doesn't know gives
 * null.
 */
fun getMimeTypeFromUrl(url: String): String? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
    val mime = MimeTypeMap.getSingleton()
    return mime.getMimeTypeFromExtension(extension)
}

fun getMimeTypeFromPath(filePath: String): String? {
    // A path with no '.' gives null. Unlike getMimeTypeFromUrl, the extension is lowercased with
    // the default locale before lookup.
    val extension = jd.n.E0(filePath, '.', 0, 6).takeIf { it != -1 }?.let { filePath.substring(it + 1) }
    return extension?.let {
        val mime = MimeTypeMap.getSingleton()
        mime.getMimeTypeFromExtension(it.lowercase(Locale.getDefault()))
    }
}

var settingK: Function0<Unit>? = null
/**
 * "0" means granted; "1" means denied and the rationale should be shown; "2" means denied with no
 * rationale, the answer both before the first request and after "don't ask again". A null activity
 * fails the !! check.
 */
fun getStoragePermissionState(activity: Activity?) : String {
    return if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            "2"
        } else {
            "1"
        }
    } else {
        "0"  // Granted
    }
}

fun getCachedListener(): ((String) -> Unit)? = textSettingW

var settingG: Function0<Unit>? = null
var settingH: Function0<Unit>? = null

/**
 * With no cursor the raw uri.path is returned; otherwise the DATA column is read from the first
 * row.
 */
fun getPathFromUri(activity: Activity,uri: Uri): String? {
    val cursor = activity.contentResolver.query(uri, null, null, null, null)
    return if (cursor == null) {
        uri.path
    } else {
        // When the cursor has no row or no DATA column, getString fails; the cursor is closed
        // either way.
        try {
            cursor.moveToFirst()
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            cursor.getString(idx)
        } finally {
            cursor.close()
        }
    }
}

/**
 * These callbacks, like the others in this file, start as null, so callers must use a safe call or
 * a null check before invoking them.
 */
var textSettingI: ((String) -> Unit)? = null

var settingI: Function0<Unit>? = null

var settingJ: Function0<Unit>? = null

var settingM: Function0<Unit>? = null

var settingN: Function0<Unit>? = null

var settingO: Function0<Unit>? = null

var settingP: Function0<Unit>? = null

var textSettingS: ((Boolean) -> Unit)? = null

var settingT: Function0<Unit>? = null

var textSettingU: ((String) -> Unit)? = null

var settingV: Function0<Unit>? = null

var textSettingX: ((String) -> Unit)? = null

var textSettingY: ((String) -> Unit)? = null

var lastCheckedTime = 0L // Stores the last check time in milliseconds

var textSettingA: ((Int) -> Unit)? = null

var settingE2: Function0<Unit>? = null

var settingF2: Function0<Unit>? = null

var textSettingH: ((String) -> Unit)? = null

var settingJ2: Function0<Unit>? = null

var settingK2: Function0<Unit>? = null

var settingL2: Function0<Unit>? = null

var settingM2: Function0<Unit>? = null

var textSettingN: ((String) -> Unit)? = null

var orientationSettingO: ((Boolean, Boolean) -> Unit)? = null

var orientationSettingP: ((Boolean, Boolean) -> Unit)? = null

var orientationSettingQ: ((Boolean, Boolean) -> Unit)? = null

var orientationSettingR: ((Context?, FragmentActivity) -> Unit)? = null

var orientationSettingS: ((Boolean, Dialog) -> Unit)? = null

var orientationSettingT: ((Boolean, Int) -> Unit)? = null

var orientationSettingU: ((String, String, String) -> Unit)? = null

var orientationSettingV: ((Boolean, Boolean) -> Unit)? = null

var orientationSettingW: ((Boolean, Boolean) -> Unit)? = null

var orientationSettingG: ((Int, Int) -> Unit)? = null

var settingL: Function0<Unit>? = null

var settingX: Function0<Unit>? = null

var settingY: Function0<Unit>? = null

var settingZ: Function0<Unit>? = null

var settingC: Function0<Unit>? = null

var settingD: Function0<Unit>? = null
