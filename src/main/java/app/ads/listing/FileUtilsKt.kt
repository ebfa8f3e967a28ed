/*
 * Top-level helpers for a document reader. They cover file-system checks (hidden paths, sizes,
 * extensions, MIME types, free space), sharing and opening files through intents, launcher
 * shortcuts, repeating alarms, PDF lock probing and page-thumbnail generation. Most functions take
 * a Context or activity and finish at once. Shared state lives in the nullable top-level holders,
 * in the SharedPreferences and TinyDB keys (CurrentTheme, SDCardPermittedDir, alaram_triggered),
 * and in the MyApplication loading flag that both delete helpers raise. openPdfIfSpaceAvailable
 * calls hasEnoughStorage and otherwise showStorageFullDialog, and createShortcut uses
 * shortcutExists and getFileIconRes. Shortcuts are keyed by a file's absolute path throughout, and
 * the PDF lock checks return 0 for open, 1 for locked and -1 for unreadable.
 */
@file:JvmName("FileUtilsKt")
package app.ads.listing

import app.util.DuplicatePdfCopier
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.FragmentActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.hm.admanagerx.utility.TinyDB
import com.pelveno.pdf_editor_lib.core.pdf.FileStatus
import com.pelveno.pdf_editor_lib.core.pdf.getFileStatus
import com.pelveno.pdf_editor_lib.core.pdf.getPdfPageBitmapsFlow

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import prefs.AppPrefs
import app.appdetail.AppDetailModel
import app.billing5.CallbackAdapter
import app.actions.ViewActionRunnable
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.pdf.PdfReader
import androidx.documentfile.provider.DocumentFile
import app.notify.PlatformHelpers
import app.pdf.tasks.SuspendTask
import app.tasks.ActionDispatch
import app.ui.main.ItemActionHandler
import app.ui.main.MainUiCallback
import app.util.LegalLinkSpan
import app.storage.FileUtils
import app.util.SubscriptionDetailsSpan
import app.util3.BaseEncoder
import logging.LoggerRegistry

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.App_Notification
import pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications.App_Notification2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Process-wide nullable holders that start as null. Of these, only storageTracker is read in this
 * file, through getStorageCallback. A screen sets a holder to a callback bound to itself and
 * clears it when it goes; other screens and adapters invoke it, so each is typed by the number of
 * arguments its callers pass. Those read from Java are fields.
 */
var appDatabase: (() -> Any?)? = null
var adManager: (() -> Any?)? = null
var billingClient: (() -> Any?)? = null
var analyticsHelper: (() -> Any?)? = null
var homeRepository: Function0<*>? = null
var homeState: Function0<*>? = null
var homeEvents: Function0<*>? = null
var homeUiState: Function0<*>? = null
var searchRepository: Function0<*>? = null
var searchState: Function0<*>? = null
var fileRepository: Function0<*>? = null
var fileState: Function0<*>? = null
var fileEvents: Function0<*>? = null
var fileUiState: Function0<*>? = null
var recentRepository: Function0<*>? = null
var recentState: Function0<*>? = null
var pdfSettings: ((Any?) -> Any?)? = null
var openWithCallback: ((Any?, Any?) -> Any?)? = null
var preferenceStore: ((Any?) -> Any?)? = null
var themeController: (() -> Any?)? = null
var prefsHolder: ((Any?) -> Any?)? = null
@JvmField
var fileSorter: Function0<*>? = null
var storageTracker: MainUiCallback? = null
var pdfRenderer: ((Any?) -> Any?)? = null
var bannerState: CallbackAdapter? = null
var lastClickTime: Long = 0L
@JvmField
var notifyPrefs: ((Any?) -> Any?)? = null
@JvmField
var cacheManager: ItemActionHandler? = null
@JvmField
var onDismiss: (() -> Any?)? = null
var pageLoader: ((Any?) -> Any?)? = null
var docPrefs: Function0<*>? = null
var appConfig: ActionDispatch? = null
var thumbnailStore: ((Any?, Any?) -> Any?)? = null
var pageCounter: ((Any?) -> Any?)? = null
@JvmField
var sortPrefs: ((Any?) -> Any?)? = null
var viewportState: (() -> Any?)? = null
var zoomState: (() -> Any?)? = null
var scrollState: (() -> Any?)? = null
var pageState: (() -> Any?)? = null
var bookmarkStore: ((Any?) -> Any?)? = null
var drawerState: ((Any?, Any?) -> Any?)? = null
var dialogState: ((Any?, Any?) -> Any?)? = null
var menuState: ((Any?, Any?) -> Any?)? = null
var toolbarState: ((Any?, Any?) -> Any?)? = null
var tabState: ((Any?, Any?) -> Any?)? = null
var snackState: ((Any?, Any?) -> Any?)? = null
var sheetState: ((Any?, Any?) -> Any?)? = null
var pickerState: ((Any?, Any?) -> Any?)? = null
var permissionState: ((Any?, Any?) -> Any?)? = null
var navController: (() -> Any?)? = null
var router: (() -> Any?)? = null
var eventBus: (() -> Any?)? = null
var fileTabState: ((app.util.FilterType) -> Any?)? = null
/**
 * Membership tests against this list are case-sensitive, so "JPG" is listed next to "jpg", while
 * an upper-case "PDF" or "DOCX" would not match.
 */
val supportedExtensions = arrayListOf(
    "pdf", "docx", "doc", "dot", "dotx", "dotm",
    "xls", "xlsx", "xlt", "xltx", "xltm", "xlsm", "ppt", "pptx", "pptm", "pot", "potx",
    "potm", "txt", "jpg", "JPG", "jpeg", "png"
)

/**
 * Returns storageTracker typed as a one-argument function, so the result is null until that holder
 * is assigned.
 */
fun getStorageCallback(): Function1<*, *>? {
    return storageTracker
}

/**
 * Walks from the given file up through every parent and reports true as soon as any path component
 * starts with a dot. For example, "/storage/emulated/0/.tempFiles/a.jpg" stops at ".tempFiles".
 * The root's empty name never matches, and the loop ends when getParentFile returns null.
 */
fun isHiddenPath(path: String): Boolean {
    var current: File? = File(path)
    while (current != null) {
        val name: String = current.getName()
        current = if (name.startsWith(".")) {
            return true
        } else {
            current.getParentFile()
        }
    }

    return false
}

/**
 * Only the active network is inspected. It counts as available when its type is exactly 1 or 0,
 * and any other type, or no active network at all, gives false.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
    if (networkInfo != null) {
        if (networkInfo.getType() == 1) {
            return true
        }

        if (networkInfo.getType() == 0) {
            return true
        }
    }

    return false
}

/**
 * Resolves the single activity that would handle a VIEW intent for this uri and MIME type, and
 * compares its package with this app's. An unresolved intent leaves packageName null, and
 * TextUtils.equals then returns false.
 */
fun isSelfDefaultViewer(activity: FragmentActivity, uri: Uri, Mimtype: String): Boolean {
    val intent: Intent = Intent("android.intent.action.VIEW")
    intent.setDataAndType(uri, Mimtype)
    val packageManager: PackageManager = activity.getPackageManager()
    val resolveInfo: ResolveInfo? = packageManager.resolveActivity(intent, 65536)
    var packageName: String? = null
    if (resolveInfo != null) {
        packageName = resolveInfo.activityInfo?.packageName
    }

    return TextUtils.equals(activity.getPackageName(), packageName)
}

/**
 * Opens the file with a null password. A clean open and close gives 0, a BadPasswordException gives 1,
 * and an IOException, any other Exception or an Error all end in -1. The context parameter takes
 * no part in the result.
 */
fun checkPdfPasswordStatus(context: Context, file: File): Int {
    var reader: PdfReader? = null
    try {
        reader = PdfReader(file.getAbsolutePath(), null as ByteArray?)
        reader.close()
        return 0
    } catch (e: Exception) {
        // reader stays null when the PdfReader constructor itself throws, so these close calls act
        // only when the failure came from close on the line above.
        if (e is BadPasswordException) {
            reader?.close()
            return 1
        }

        if (e is IOException) {
            reader?.close()
            return -1
        }
    } catch (e: Error) {
        Log.d("TAG", "java.lang.Error: " + e.message)
    }

    reader?.close()
    return -1
}

/**
 * A null packageName fails at the non-null assertion and an unknown package throws from
 * getApplicationInfo. Both are caught and give null.
 */
fun getAppInfoForPackage(activity: FragmentActivity, packageName: String?): AppDetailModel? {
    try {
        val packageManager: PackageManager = activity.getPackageManager()
        val appInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName!!, 0)
        val flags: Int = appInfo.flags
        // A model is built when bit 1 of the flags is clear, or otherwise when bit 128 is set. A
        // package with bit 1 set and bit 128 clear yields null. Both branches build an identical
        // model of label, package name and icon.
        if ((flags and 1) == 0) {
            return AppDetailModel(packageManager.getApplicationLabel(appInfo).toString(), packageName, packageManager.getApplicationIcon(appInfo))
        } else if ((flags and 128) != 0) {
            return AppDetailModel(packageManager.getApplicationLabel(appInfo).toString(), packageName, packageManager.getApplicationIcon(appInfo))
        } else {
            return null
        }
    } catch (e: Exception) {
        return null
    }
}

/**
 * Builds a bundle from the varargs. The first value is stored under the event name itself and
 * later values under "dev_param_<index>". For example, ("open", "a", "b") gives {open="a",
 * dev_param_1="b"}, which is passed with eventName to analytics.a. Every Throwable is caught and
 * only written to the debug log.
 */
fun logFirebaseEvent(context: Context, eventName: String, vararg params: String) {
    try {
        LoggerRegistry.logger.debug("Send Firebase event called")
        val bundle: Bundle = Bundle()

        for (param in params.withIndex()) {
            val value = param.value
            bundle.putString(if (param.index == 0) eventName else "dev_param_${param.index}", value)
        }

        val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        analytics.a(bundle, eventName)
    } catch (e: Throwable) {
        val logger = LoggerRegistry.logger
        logger.debug("on Event log " + e)
    }
}

/**
 * Acts only when the launcher supports pinned shortcuts and the API level is at least 25. The id
 * list holds the file's absolute path, the same id createShortcut and shortcutExists use for that
 * file.
 */
fun updateDynamicShortcuts(activity: FragmentActivity, file: File) {
    if (ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager: ShortcutManager? =
                activity.getSystemService(ShortcutManager::class.java)
            val ids: List<String> = java.util.Collections.singletonList(file.getAbsolutePath())
            if (shortcutManager != null) {
                shortcutManager.disableShortcuts(ids)
            }
        }
    }
}

/**
 * Offers the file to the apps that can view it, through a content uri from the app's FileProvider
 * and the MIME type of its extension. Like shareFiles, a failure is only printed.
 */
fun openFile(activity: Activity, file: File) {
    try {
        val uri: Uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file)
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(uri, getMimeType(file.getPath()))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "Open File"))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The uri is set both as ClipData and as the intent data, and flag 1 is added on top. The two
 * extras tell the receiving activity it was opened from here and which MIME type was requested.
 * startActivity is not guarded, so a missing handler's exception reaches the caller.
 */
fun openFileWithIntent(activity: Activity, uri: Uri, mimeType: String) {
    val intent: Intent = Intent("android.intent.action.VIEW")
    intent.setClipData(ClipData.newRawUri("", uri))
    intent.setDataAndType(uri, mimeType)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.putExtra("fromSettings", true)
    intent.putExtra("default_reader_mimeType", mimeType)
    activity.startActivity(intent)
}

/**
 * Despite the name, the repeat interval is 21,600,000 ms, which is six hours, and the first firing
 * is one interval after now. Request code 0 with the App_Notification receiver means a repeat call
 * builds an equal PendingIntent, so AlarmManager replaces the earlier alarm instead of adding a
 * second one.
 */
fun scheduleHourlyAlarm(activity: MainActivity) {
    val alarmManager: AlarmManager =
        activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent: Intent = Intent(activity, App_Notification::class.java)
    intent.putExtra("from_alarm_hourly", true)
    val pendingIntent: PendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 33554432)
    Log.e("Alarm_Trigered", "Alarm")
    val now: Long = System.currentTimeMillis()
    val interval: Long = 21600000L
    alarmManager.setRepeating(0, now + interval, interval, pendingIntent)
    // Shares the "alaram_triggered" key with scheduleDailyAlarm, so the flag cannot tell which
    // alarm was set.
    TinyDB.getInstance(activity).putBoolean("alaram_triggered", true)
}

/**
 * Repeats every 86,400,000 ms, which is 24 hours, starting one interval from now. It also uses
 * request code 0, but the App_Notification2 receiver makes its PendingIntent distinct from the
 * six-hour one, so both alarms can coexist.
 */
fun scheduleDailyAlarm(activity: MainActivity, mVm: HomeVM) {
    val alarmManager: AlarmManager =
        activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    App_Notification2()
    val intent: Intent = Intent(activity, App_Notification2::class.java)
    intent.putExtra("from_alarm_24", true)
    val pendingIntent: PendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 33554432)
    Log.e("Alarm_Trigered", "Alarm")
    val now: Long = System.currentTimeMillis()
    val interval: Long = 86400000L
    alarmManager.setRepeating(0, now + interval, interval, pendingIntent)
    TinyDB.getInstance(activity).putBoolean("alaram_triggered", true)
}

/**
 * Matching is exact and case-sensitive. "DOCX", "pptm", "xlsm" or "jpg" fall to the else branch
 * and get the txt icon, just like "txt".
 */
fun getFileIconRes(extension: String): Int {
    return when (extension) {
        "doc", "dot", "docx", "dotm", "dotx" -> R.mipmap.doc_icon
        "pdf" -> R.mipmap.pdf_icon
        "ppt", "pptx" -> R.mipmap.ppt_icon
        "xls", "xlsx" -> R.mipmap.xls_icon
        "txt" -> R.mipmap.txt_icon
        else -> R.mipmap.txt_icon
    }
}

/**
 * Gives the dialog window a two-layer background. The first layer is a plain GradientDrawable, and
 * the second, coloured layer is inset from the top by the full display height. It also stores the
 * "APP" preferences in AppPrefs.prefs as a side effect before reading the theme.
 */
fun setThemeBackground(activity: FragmentActivity, dialog: Dialog) {
    val window: Window? = dialog.getWindow()
    if (window != null) {
        val metrics: DisplayMetrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(metrics)

        val transparentLayer: GradientDrawable = GradientDrawable()
        val colorLayer: GradientDrawable = GradientDrawable().apply { shape = GradientDrawable.RECTANGLE }
        val sharedPreferences: SharedPreferences? = activity.getSharedPreferences("APP", 0)
        AppPrefs.prefs = sharedPreferences
        // A missing "CurrentTheme" key reads as "3". Outside "3", only "2" selects -16777216, and
        // every other stored value, such as "1", selects -1.
        if (sharedPreferences?.getString("CurrentTheme", "3") == "3") {
            // "3" follows the system night mode
            if ((activity.getResources().getConfiguration().uiMode and 48) == 32) {
                colorLayer.setColor(-16777216)
            } else {
                colorLayer.setColor(-1)
            }
        } else {
            val storedPreferences: SharedPreferences? = AppPrefs.prefs
            if (storedPreferences?.getString("CurrentTheme", "3") == "2") {
                colorLayer.setColor(-16777216)
            } else {
                colorLayer.setColor(-1)
            }
        }

        // Layer index 1 is colorLayer, the one pushed down by heightPixels in the next step.
        val layers = arrayOf<Drawable>(transparentLayer, colorLayer)
        val layerDrawable = LayerDrawable(layers)
        layerDrawable.setLayerInsetTop(1, metrics.heightPixels)
        window.setBackgroundDrawable(layerDrawable)
    }
}

/**
 * Every file is offered through FileProvider with "<package>.provider" as authority, and the type
 * is always "application/pdf", whatever the files actually are. A file outside the provider's
 * configured paths makes getUriForFile throw, and that, like any other exception, is only printed,
 * so the share sheet never appears.
 */
fun shareFiles(context: Context, vararg files: File) {
    try {
        val intent: Intent = Intent()
        intent.setAction("android.intent.action.SEND_MULTIPLE")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name))
        intent.setType("application/pdf")
        val uris: ArrayList<Uri> = ArrayList<Uri>()

        for (file in files) {
            val uri: Uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", File(file.getPath()))
            uris.add(uri)
        }

        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
        val chooser: Intent = Intent.createChooser(intent, "Share File")
        context.startActivity(chooser)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The dialog is held in an ObjectRef so the OK button's listener can reach it and dismiss it.
 * setCancelable(false) stops back presses and outside touches from closing it, which leaves that
 * listener as the only attached control. The window background is replaced after show.
 */
fun showStorageFullDialog(activity: FragmentActivity) {
    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
    val inflater: LayoutInflater = LayoutInflater.from(activity)
    val view: View = inflater.inflate(R.layout.storage_full_dlg, null)
    builder.setView(view)
    val dialogRef = Ref.ObjectRef<Dialog>()
    val dialog: Dialog = builder.create()
    dialogRef.element = dialog
    dialog.setCancelable(false)
    val okButton: Button = view.findViewById<View>(R.id.btn_ok_pdf) as Button
    okButton.setOnClickListener(DelayedRunnable(dialogRef, 0))
    if (!dialogRef.element.isShowing()) {
        dialogRef.element.show()
    }

    val window: Window = dialogRef.element.getWindow()!!
    window.setBackgroundDrawable(ColorDrawable(0))
}

/**
 * Requests orientation 14 when the current orientation is 1, and 1 in every other case, so each
 * call flips between the two requests.
 */
fun toggleOrientation(activity: Activity) {
    if (activity.getResources().getConfiguration().orientation == 1) {
        activity.setRequestedOrientation(14)
    } else {
        activity.setRequestedOrientation(1)
    }
}

/**
 * Fills the full_text_in_app template with the terms, privacy-policy and details strings. Each one
 * is then located by its first occurrence and given a click span and an underline over that range.
 * LegalLinkSpan receives 1 for terms and 0 for privacy, and SubscriptionDetailsSpan carries
 * dia_msg.
 */
fun setLinkedText(view: TextView, activity: Activity, dia_msg: String) {
    val terms: String = activity.getResources().getString(R.string.terms)
    val privacyPolicy: String = activity.getResources().getString(R.string.privacypolicy2)
    val details: String = activity.getResources().getString(R.string.details)
    val template: String = activity.getResources().getString(R.string.full_text_in_app)
    val text: String = String.format(template, terms, privacyPolicy, details)
    val spannable: SpannableString = SpannableString(text)
    val termsLink: LegalLinkSpan = LegalLinkSpan(activity, 1)
    val privacyLink: LegalLinkSpan = LegalLinkSpan(activity, 0)
    val detailsLink: SubscriptionDetailsSpan = SubscriptionDetailsSpan(activity, dia_msg)
    val termsUnderline: UnderlineSpan = UnderlineSpan()
    val privacyUnderline: UnderlineSpan = UnderlineSpan()
    val detailsUnderline: UnderlineSpan = UnderlineSpan()
    // indexOf returns -1 when a piece is missing from the formatted text, and setSpan then throws
    // for the negative start. If a piece also appears earlier in the template, the span lands on
    // that first copy.
    spannable.setSpan(termsLink, text.indexOf(terms), text.indexOf(terms) + terms.length, 33)
    spannable.setSpan(termsUnderline, text.indexOf(terms), text.indexOf(terms) + terms.length, 33)
    spannable.setSpan(privacyLink, text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length, 33)
    spannable.setSpan(privacyUnderline, text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length, 33)
    spannable.setSpan(detailsLink, text.indexOf(details), text.indexOf(details) + details.length, 33)
    spannable.setSpan(detailsUnderline, text.indexOf(details), text.indexOf(details) + details.length, 33)
    view.setText(spannable)
    // Without LinkMovementMethod, the click spans would draw but never receive taps.
    view.setMovementMethod(LinkMovementMethod.getInstance())
}

/**
 * Logs an analytics call through analytics.a, then sends the file as a single SEND stream
 * restricted to the "com.google.android.apps.docs" package. The FileProvider authority here is a
 * fixed string, not the runtime package name used by shareFiles.
 */
fun shareToGoogleDrive(activity: FragmentActivity, pFile: File) {
    try {
        val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val bundle: Bundle = Bundle()
        bundle.putString("uploadToGoogleDrive", "uploadToGoogleDrive")
        analytics.a(bundle, "uploadGoogleDrive")
        Log.e("FirebaseLog", "uploadGoogleDrive")
        val uri: Uri = FileProvider.getUriForFile(
            activity, "pdf.documentreader.pdfreader.documentviewer",
            pFile
        )
        val intent: Intent = Intent()
        intent.setAction("android.intent.action.SEND")
        intent.putExtra("android.intent.extra.EMAIL", "")
        intent.putExtra("android.intent.extra.STREAM", uri)
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val extension: String = FileUtils.getFileExtension(pFile)
        // An extension unknown to MimeTypeMap leaves the intent type null.
        intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
        intent.setPackage("com.google.android.apps.docs")
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_LONG).show()
            LoggerRegistry.logger.error(e, "")
        }
    } catch (e: Exception) {
        LoggerRegistry.logger.error(e, "")
    } catch (e: Error) {
        LoggerRegistry.logger.error(e, "")
    }
}

/**
 * Takes epoch seconds, unlike formatDateTime, which takes milliseconds, and multiplies by 1000
 * before formatting. The pattern uses a 12-hour clock with an AM/PM marker and the default zone
 * and locale. For example, 0 in a UTC zone gives "12:00 AM, Jan 01, 1970".
 */
fun formatDate(seconds: Long): String {
    val date: Date = Date(seconds * 1000L)
    val dateFormat: SimpleDateFormat = SimpleDateFormat("hh:mm a, MMM dd, yyyy")
    val formatted: String = dateFormat.format(date)
    return formatted
}

/**
 * Every exception, including any from parsing url, is swallowed, so a failure to open leaves no
 * trace.
 */
fun openUrlInBrowser(activity: Activity, url: String?) {
    try {
        val uri: Uri = Uri.parse(url)
        val builder = CustomTabsIntent.Builder()
        // ORing with 0xff000000 sets the top byte, forcing the colour's alpha to fully opaque
        // before it is used as the toolbar colour.
        builder.setToolbarColor(activity.getColor(android.R.color.holo_blue_dark) or 0xff000000.toInt())
        builder.setSecondaryToolbarColor(activity.getColor(android.R.color.holo_blue_dark))
        builder.build().launchUrl(activity, uri)
    } catch (e: Exception) {
    }
}

/**
 * replace removes every "/root" substring, not only a leading one. For example,
 * "/root/storage/a.pdf" becomes "/storage/a.pdf" before it is handed to shareFiles.
 */
fun shareFile(activity: Activity, file: File) {
    val absolutePath: String = file.getAbsolutePath()
    val path: String = absolutePath.replace("/root", "")
    val files: Array<File> = arrayOf<File>(File(path))
    shareFiles(activity, *files)
}

/**
 * Copies the bitmap into an RGB_565 bitmap of the same size filled with -1 first, so transparent
 * source pixels come out as that fill in the alpha-less JPEG. Files go to filesDir/"PDF
 * Reader/.tempFiles" as "<millis>_<index>.jpg" at quality 85, and the dot folder makes
 * isHiddenPath true for them. Only the copy is recycled; the caller's bitmap is left untouched.
 */
fun saveBitmapAsJpeg(context: Context, bitmap: Bitmap, index: Int): String {
    val copy: Bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565)
    val canvas: Canvas = Canvas(copy)
    canvas.drawColor(-1)
    canvas.drawBitmap(bitmap, 0.0F, 0.0F, null)
    val tempDir: File = File(context.getFilesDir(), "PDF Reader/.tempFiles")
    if (!tempDir.exists()) {
        tempDir.mkdirs()
    }

    val outputFile: File = File(tempDir.toString() + File.separator + System.currentTimeMillis() + "_" + index + ".jpg")
    val outputPath: String? = outputFile.getAbsolutePath()
    if (outputPath != null) {
        val target: File = File(outputPath)
        // An existing file at the path must be deleted first. If that delete fails, nothing is
        // written at all.
        if (!target.exists() || target.delete()) {
            try {
                target.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                val stream: FileOutputStream = FileOutputStream(target)
                copy.compress(Bitmap.CompressFormat.JPEG, 85, stream)

                try {
                    stream.flush()
                    stream.close()
                } catch (e: IOException) {
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    copy.recycle()
    // The path is returned even when creating or writing the file failed, so the caller cannot
    // tell from the result whether a JPEG exists.
    return outputFile.getAbsolutePath()
}

/**
 * Stops with a toast when a pinned shortcut with this file's absolute path already exists.
 * Otherwise it builds a shortcut that starts SplashActivity with the file uri and the
 * isFromShortcut extras. All exceptions are swallowed, including a FileUriExposedException that
 * Uri.fromFile can cause.
 */
fun createShortcut(activity: FragmentActivity, file: File) {
    try {
        val absolutePath: String = file.getAbsolutePath()
        if (shortcutExists(activity, absolutePath)) {
            Toast.makeText(activity, activity.getString(R.string.already_create_shortcut), Toast.LENGTH_SHORT).show()
        } else {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
                val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                val bundle: Bundle = Bundle()
                bundle.putString("addtoShortcut", "addtoShortcut")
                analytics.a(bundle, "addShortcut")
                val intent: Intent = Intent(activity, SplashActivity::class.java)
                val intents: Array<Intent> = arrayOf<Intent>(intent)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setData(Uri.fromFile(file))
                intent.putExtra("isFromShortcut", true)
                intent.putExtra("isFromShortcutPath", file.getAbsolutePath())
                intent.setAction("android.intent.action.VIEW")
                // The absolute path is the shortcut id, which is what shortcutExists compares
                // against.
                val shortcutId: String = file.getAbsolutePath()
                val iconRes: Int = getFileIconRes(FileUtils.getFileExtension(file))
                // build() rejects an empty label or a missing intent
                val shortcut: ShortcutInfoCompat = ShortcutInfoCompat.Builder(activity, shortcutId)
                    .setIntents(intents)
                    .setShortLabel(file.getName())
                    .setIcon(IconCompat.createWithResource(activity, iconRes))
                    .build()
                // The pin request carries a broadcast limited to this package, sent as
                // "general.intent.action.SHORTCUT_ADDED" once the launcher confirms the pin.
                val addedIntent: Intent = Intent("general.intent.action.SHORTCUT_ADDED")
                addedIntent.setPackage(activity.getPackageName())
                ShortcutManagerCompat.requestPinShortcut(
                    activity, shortcut, PendingIntent.getBroadcast(
                        activity, 0, addedIntent, PendingIntent.FLAG_IMMUTABLE
                    ).getIntentSender()
                )
            } else {
                Toast.makeText(activity, activity.getString(R.string.toast_shortcut_launcher_not_support), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    } catch (e: Exception) {
    }
}

fun fileExists(FilePath: String): Boolean {
    return File(FilePath).exists()
}

/**
 * Collects the pinned shortcuts in one of two ways depending on API level: from 30 upward through
 * getShortcuts(FLAG_MATCH_PINNED), and from 25 to 29 from getPinnedShortcuts. Below 25 the list is
 * empty, so the answer is always false. Ids are compared for exact equality with path.
 */
fun shortcutExists(activity: FragmentActivity, path: String): Boolean {
    val shortcuts: List<ShortcutInfo>
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        shortcuts = activity.getSystemService(ShortcutManager::class.java)
            .getShortcuts(ShortcutManager.FLAG_MATCH_PINNED)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        val shortcutManager: ShortcutManager =
            activity.getSystemService(ShortcutManager::class.java)
        val pinned: ArrayList<ShortcutInfo> = ArrayList<ShortcutInfo>()
        pinned.addAll(shortcutManager.getPinnedShortcuts())
        shortcuts = pinned
    } else {
        shortcuts = emptyList()
    }

    for (shortcut in shortcuts) {
        if (shortcut.getId() == path) {
            return true
        }
    }

    return false
}

/**
 * Maps the library's FileStatus onto the same codes checkPdfPasswordStatus returns. The when has
 * no else, so it must cover every FileStatus value, and adding a new value would stop it
 * compiling.
 */
suspend fun checkPdfLockStatus(context: Context, path: String): Int {
    val uri: Uri = Uri.fromFile(File(path))
    val status: FileStatus = getFileStatus(context, uri)

    return when (status) {
        FileStatus.UNLOCKED -> 0
        FileStatus.LOCKED -> 1
        FileStatus.CORRUPTED -> -1
    }
}

/**
 * Takes epoch milliseconds. From API 26 it uses PlatformHelpers' formatter in the system zone, and
 * below that the same 12-hour pattern as formatDate. For example, formatDateTime(1000) and
 * formatDate(1) name the same instant.
 */
fun formatDateTime(millis: Long): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val formatter = PlatformHelpers.createDateFormatter()
        val instant: Instant = Instant.ofEpochMilli(millis)
        val zone: ZoneId = ZoneId.systemDefault()
        val dateTime: LocalDateTime = LocalDateTime.ofInstant(instant, zone)
        val formatted: String = dateTime.format(formatter)
        formatted
    } else {
        val dateFormat: SimpleDateFormat = SimpleDateFormat("hh:mm a, MMM dd, yyyy")
        val date: Date = Date(millis)
        val formatted: String = dateFormat.format(date)
        formatted
    }
}

/**
 * Always returns a fresh empty file named "temp_sample.<extension>" in filesDir. An existing one
 * is deleted and recreated, so two callers using the same extension share and overwrite one file.
 * An IOException from createNewFile reaches the caller.
 */
fun getTempSampleFile(activity: FragmentActivity, extension: String): File {
    val dir: File = File(activity.getFilesDir()?.getAbsolutePath())
    if (!dir.exists()) {
        dir.mkdirs()
    }

    val fileName: String = "temp_sample.$extension"
    val file: File = File(dir.getAbsolutePath(), fileName)
    if (!file.exists()) {
        file.createNewFile()
        return file
    } else {
        file.delete()
        file.createNewFile()
        return file
    }
}

/**
 * Raises MyApplication.isLoading before checking anything, so the flag is set even when the file is
 * missing and false is returned.
 */
fun deleteFileByPath(context: Context, path: String): Boolean {
    (context.getApplicationContext() as MyApplication).isLoading = true
    val file: File = File(path)
    return if (file.exists()) file.delete() else false
}

/**
 * Deletes through the Storage Access Framework, starting at the tree uri stored under
 * "SDCardPermittedDir" and descending one folder name at a time. Any missing level, a missing
 * target or a failed delete returns false, as does an empty stored string.
 */
fun deleteFileFromSdCard(context: Context, filePath: File): Boolean {
    (context.getApplicationContext() as MyApplication).isLoading = true

    try {
        val treeUri: Uri? = Uri.parse(TinyDB.getInstance(context).getString("SDCardPermittedDir", ""))
        val absolutePath: String = filePath.getAbsolutePath()
        val parts: List<String> = absolutePath.replace("/" + filePath.getName(), "").split("/")
        if (treeUri != null && treeUri.toString() != "") {
            var holder: DocumentFile? = DocumentFile.fromTreeUri(context, treeUri)

            // The first parts are the storage root and volume, which the tree uri already points to
            for (index in 3 until parts.size) {
                holder = holder?.findFile(parts[index])
            }

            var target: DocumentFile? = null
            if (holder != null) {
                target = holder.findFile(filePath.getName())
            }

            if (target == null) {
                return false
            } else if (!target.exists()) {
                return false
            } else {
                return try {
                    // The document is deleted through the tree grant; a failure becomes false.
                    target.delete()
                } catch (e: Exception) {
                    false
                }
            }
        } else {
            return false
        }
    } catch (e: Exception) {
        Log.d("printing Error", "exception: " + e.message)
        return false
    }
}

/**
 * True when the file lies outside the primary external storage, so deleting it goes through the
 * "SDCardPermittedDir" tree grant (deleteFileFromSdCard) before the plain delete.
 */
fun isSDCardPath(context: Context, file: File): Boolean {
    return !file.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())
}

/**
 * Makes the view unclickable immediately and posts ViewActionRunnable on the view's own queue 1500
 * ms later, so the runnable only runs while the view's handler is alive.
 */
fun disableClickTemporarily(view: View) {
    view.setClickable(false)
    view.postDelayed(ViewActionRunnable(view, 2), 1500L)
}

/**
 * Passes the file's byte length to hasEnoughStorage. If the check passes, it starts DocumentFormat
 * on a new IO-dispatched CoroutineScope that no lifecycle owns, so the work continues after the
 * activity goes away. Otherwise it shows the storage-full dialog.
 */
fun openPdfIfSpaceAvailable(
    activity: FragmentActivity, pdfFile: File, mVm: HomeVM
) {
    // pathRef starts as an empty string and is shared by reference with the DuplicatePdfCopier block,
    // which can replace it while it runs.
    val pathRef = Ref.ObjectRef<String>()
    pathRef.element = ""

    if (hasEnoughStorage(activity, pdfFile.length())) {
        CoroutineScope(Dispatchers.IO).launch { DuplicatePdfCopier(activity, pdfFile, pathRef) }
    } else {
        showStorageFullDialog(activity)
    }
}

/**
 * An empty pdfKey is passed as null, so an empty string and no key behave the same. The flow is
 * cold, so the final collect is what actually renders the pages and drives SuspendTask.
 * IOException and SecurityException are logged, and anything else, including coroutine
 * cancellation, propagates.
 */
suspend fun generatePdfImages(
    context: Context,
    pdfFile: File,
    pdfKey: String?,
    callback: suspend (Int, String) -> Any?
) {
    try {
        val uri: Uri = Uri.fromFile(pdfFile)
        val pageFlow = context.getPdfPageBitmapsFlow(
            uri,
            if (pdfKey != null && pdfKey.length > 0) pdfKey else null,
            110,
            440
        )

        val bitmapFlow = pageFlow.map { page -> SuspendTask(context, callback, 5).invoke(page) }
        bitmapFlow.collect()
    } catch (e: IOException) {
        e.printStackTrace()
        Log.d("tesing--", e.message.toString())
    } catch (e: SecurityException) {
        Log.d("TAG", "generateImageFromPdf: " + e.message)
    }
}

/**
 * Performs the same single-activity resolution as isSelfDefaultViewer but returns the package name
 * itself. The result is null when no activity resolves.
 */
fun getResolvedPackageName(activity: FragmentActivity, uri: Uri, mimtype: String): String? {
    val intent: Intent = Intent("android.intent.action.VIEW")
    intent.setDataAndType(uri, mimtype)
    var resolvedPackageName: String? = null
    val packageManager: PackageManager = activity.getPackageManager()
    val resolveInfo: ResolveInfo? = packageManager.resolveActivity(intent, 65536)
    if (resolveInfo != null) {
        resolvedPackageName = resolveInfo.activityInfo?.packageName
    }

    return resolvedPackageName
}

/**
 * Returns the resolved data word for the theme attribute. When the attribute is not in the theme,
 * TypedValue keeps its initial data of 0.
 */
fun resolveThemeColor(activity: FragmentActivity, attr: Int): Int {
    val value: TypedValue = TypedValue()
    activity.getTheme().resolveAttribute(attr, value, true)
    return value.data
}

/**
 * Searches for the last dot in the whole path. No dot, or a dot at index 0 as in ".nomedia", gives
 * the literal "%20". "/a/b.PDF" gives "pdf", while "/a.b/c" gives "b/c", because the dot lies in a
 * folder name.
 */
fun getExtensionLower(path: String): String {
    val dotIndex: Int = path.lastIndexOf('.')
    var extension: String = "%20"
    if (dotIndex > 0) {
        extension = path.substring(dotIndex + 1).lowercase(Locale.ROOT)
    }

    return extension.lowercase(Locale.ROOT)
}

/**
 * A null uri fails at the non-null assertion. An empty display name returns null without copying.
 * Otherwise the stream is copied in 4096-byte chunks into filesDir, overwriting a same-named file.
 * I/O errors propagate as declared.
 */
@Throws(IOException::class)
fun copyUriToFile(context: Context, uri: Uri?): String? {
    val displayName: String? = BaseEncoder.getDisplayName(context, uri!!)
    return if (!TextUtils.isEmpty(displayName)) {
        // Taking getName of the display name drops any directory parts it carries, so the copy
        // always lands directly in filesDir.
        val file: File = File(context.getFilesDir(), File(displayName).getName())
        val input: InputStream? = context.getContentResolver().openInputStream(uri)
        // When the resolver returns no stream, nothing is written, yet the path is still returned
        // below.
        if (input != null) {
            try {
                val output: OutputStream = FileOutputStream(file)
                try {
                    val buffer: ByteArray = ByteArray(4096)

                    while (true) {
                        val read: Int = input.read(buffer)
                        if (-1 == read) {
                            break
                        }

                        output.write(buffer, 0, read)
                    }
                } finally {
                    output.close()
                }
            } finally {
                input.close()
            }
        }

        file.getAbsolutePath()
    } else {
        null
    }
}

/**
 * Returns null for directories and missing files. Sizes below 1024 bytes keep the Double form, as
 * in "500.0B". Larger sizes are rounded to two decimals: 1536 gives 1536/1024 = 1.5, then 150 /
 * 100.0, shown as "1.5 KB". 5,000,000 gives 4.768 MB, then 477 / 100.0, shown as "4.77 MB". There
 * is no GB step.
 */
fun formatFileSize(file: File): String? {
    var sizeText: String? = null
    if (file.isFile()) {
        val length: Long = file.length()
        val size: Double = length.toDouble()
        if (size < 1024.0) {
            sizeText = "${size}B"
        } else if (size >= 1024.0 && size < 1048576.0) {
            sizeText = "${(size / 1024 * 100.0).roundToInt() / 100.0} KB"
        } else {
            sizeText = "${(size / 1048576 * 100.0).roundToInt() / 100.0} MB"
        }
    }

    return sizeText
}

/**
 * Gives the same result as formatFileSize but starts from a path string instead of a File.
 */
fun getFileSizeText(path: String?): String? {
    val file: File = File(path.orEmpty())
    var sizeText: String? = null
    if (file.isFile()) {
        val length: Long = file.length()
        val size: Double = length.toDouble()
        if (size < 1024.0) {
            sizeText = "${size}B"
        } else if (size >= 1024.0 && size < 1048576.0) {
            sizeText = "${(size / 1024 * 100.0).roundToInt() / 100.0} KB"
        } else {
            sizeText = "${(size / 1048576 * 100.0).roundToInt() / 100.0} MB"
        }
    }

    return sizeText
}

/**
 * Measures the external storage root, whatever the context. Integer division rounds the
 * requirement down, so a 5,000,000-byte file needs only 4 MB, and any file under 1,048,576 bytes
 * needs 0 MB and always passes.
 */
fun hasEnoughStorage(context: Context, requiredBytes: Long?): Boolean {
    val statFs: StatFs = StatFs(Environment.getExternalStorageDirectory().getPath())
    val blockSize: Long = statFs.getBlockSizeLong()
    val availableBlocks: Long = statFs.getAvailableBlocksLong()
    // Free space and requirement are compared in whole megabytes; without a size, 100 MB are required
    val availableMb: Long = availableBlocks * blockSize / 1048576L
    return if (requiredBytes != null) {
        availableMb >= requiredBytes / 1048576L
    } else {
        availableMb >= 100L
    }
}

/**
 * Removes the "Android/data/<package>/files" segment from the app's external files path, leaving
 * the storage root with a trailing separator. For example,
 * "/storage/emulated/0/Android/data/<package>/files" becomes "/storage/emulated/0/". The result is
 * null when getExternalFilesDir returns null.
 */
fun getAppExternalFilesPath(context: Context): String? {
    val externalFilesDir: File? = context.getExternalFilesDir(null)
    var absolutePath: String? = null
    if (externalFilesDir != null) {
        absolutePath = externalFilesDir.getAbsolutePath()
    }

    return if (absolutePath != null) {
        absolutePath.replace(
            "Android/data/pdf.documentreader.pdfreader.documentviewer${File.separator}files",
            ""
        )
    } else {
        null
    }
}

/**
 * Unlike getExtensionLower, a dot at index 0 still counts, and the extension is lowercased with
 * the default locale before lookup. For example, "a.PDF" looks up "pdf". An unknown extension, or
 * no dot at all, returns null.
 */
fun getMimeType(filePath: String): String? {
    val dotIndex: Int = filePath.lastIndexOf('.')
    var extension: String? = null
    if (dotIndex != -1) {
        extension = filePath.substring(dotIndex + 1)
    }

    if (extension != null) {
        val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()
        val locale: Locale = Locale.getDefault()
        val lowerExtension: String = extension.lowercase(locale)
        return mimeTypeMap.getMimeTypeFromExtension(lowerExtension)
    } else {
        return null
    }
}

// "0" granted, "1" denied with rationale to show, "2" denied without rationale
fun getStoragePermissionState(activity: Activity): String {
    // shouldShowRequestPermissionRationale is also false before the permission has ever been
    // requested, so "2" covers that case as well as a permanent denial.
    return if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) "2" else "1"
    } else {
        "0"
    }
}

/**
 * A null cursor falls back to the uri's own path. Otherwise the first row's "_data" column is
 * read. An empty cursor or a provider without that column makes getString throw, and the exception
 * reaches the caller.
 */
fun getRealPathFromUri(contentURI: Uri, activity: Activity): String? {
    val cursor: Cursor? = activity.getContentResolver().query(contentURI, null, null, null, null)
    val path: String?
    if (cursor == null) {
        path = contentURI.getPath()
    } else {
        path = try {
            cursor.moveToFirst()
            cursor.getString(cursor.getColumnIndex("_data"))
        } finally {
            cursor.close()
        }
    }

    return path
}

// The same helpers called on their first argument, as many callers write them.
@JvmName("logFirebaseEventOn")
fun Context.logFirebaseEvent(eventName: String, vararg params: String) = logFirebaseEvent(this, eventName, *params)

@JvmName("isNetworkAvailableOn")
fun Context.isNetworkAvailable(): Boolean = isNetworkAvailable(this)

@JvmName("formatDateOf")
fun Long.formatDate(): String = formatDate(this)

@JvmName("formatDateTimeOf")
fun Long.formatDateTime(): String = formatDateTime(this)

@JvmName("formatFileSizeOf")
fun File.formatFileSize(): String? = formatFileSize(this)

@JvmName("getFileSizeTextOf")
fun String.getFileSizeText(): String? = getFileSizeText(this)

@JvmName("getExtensionLowerOf")
fun String.getExtensionLower(): String = getExtensionLower(this)

@JvmName("setLinkedTextOn")
fun TextView.setLinkedText(activity: Activity, dia_msg: String) = setLinkedText(this, activity, dia_msg)

@JvmName("shareFileFrom")
fun Activity.shareFile(file: File) = shareFile(this, file)

@JvmName("getStoragePermissionStateOf")
fun Activity.getStoragePermissionState(): String = getStoragePermissionState(this)

@JvmName("setThemeBackgroundOf")
fun FragmentActivity.setThemeBackground(dialog: Dialog) = setThemeBackground(this, dialog)

@JvmName("shareFilesFrom")
fun Context.shareFiles(vararg files: File) = shareFiles(this, *files)

@JvmName("openFileWithIntentFrom")
fun Activity.openFileWithIntent(uri: Uri, mimeType: String) = openFileWithIntent(this, uri, mimeType)

@JvmName("getAppExternalFilesPathOf")
fun Context.getAppExternalFilesPath(): String? = getAppExternalFilesPath(this)
