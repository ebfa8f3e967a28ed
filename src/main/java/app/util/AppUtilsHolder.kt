package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.listing.checkPdfPasswordStatus
import app.ads.listing.copyUriToFile
import app.ads.listing.createShortcut
import app.ads.listing.deleteFileByPath
import app.ads.listing.formatDate
import app.ads.listing.getAppInfoForPackage
import app.ads.listing.getExtensionLower
import app.ads.listing.getFileSizeText
import app.ads.listing.getMimeType
import app.ads.listing.getRealPathFromUri
import app.ads.listing.getResolvedPackageName
import app.ads.listing.getTempSampleFile
import app.ads.listing.isSelfDefaultViewer
import app.ads.listing.logFirebaseEvent
import app.ads.listing.openFileWithIntent
import app.ads.listing.openPdfIfSpaceAvailable
import app.ads.listing.openUrlInBrowser
import app.ads.listing.setLinkedText
import app.ads.listing.setThemeBackground
import app.ads.listing.updateDynamicShortcuts
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

/**
 * AppUtils as its callers (also named FileUtils, common.AppUtils, utils.AppUtils) use it. The
 * helpers are those of app.ads.listing (FileUtilsKt.kt; AppUtils.kt beside this file is another,
 * unbuilt copy of them) under the names these callers use. The slots are the callbacks only these
 * callers set or run; a screen sets one to a callback bound to itself and clears it when it goes.
 */
object AppUtils {
    fun formatTimestamp(seconds: Long): String = formatDate(seconds)
    fun formatDateTime(millis: Long): String = app.ads.listing.formatDateTime(millis)
    fun formatFileSize(file: File): String? = app.ads.listing.formatFileSize(file)
    fun formatFileSizeFromPath(path: String?): String? = path?.let { getFileSizeText(it) }
    fun logAnalyticsEvent(context: Context, name: String, vararg params: String) = logFirebaseEvent(context, name, *params)
    fun logEvent(context: Context, name: String, vararg params: String) = logFirebaseEvent(context, name, *params)
    fun isNetworkConnected(context: Context): Boolean = app.ads.listing.isNetworkAvailable(context)
    fun isNetworkAvailable(context: Context): Boolean = app.ads.listing.isNetworkAvailable(context)
    fun getFileExtension(path: String): String = getExtensionLower(path)
    fun getFileExtensionLower(path: String): String = getExtensionLower(path)
    fun getMimeTypeFromPath(path: String): String? = getMimeType(path)
    fun getMimeTypeFromUrl(url: String): String? = getMimeType(url)
    fun getPathFromUri(uri: Uri, activity: Activity): String? = getRealPathFromUri(uri, activity)
    fun getFilePathFromUri(uri: Uri, activity: Activity): String? = getRealPathFromUri(uri, activity)
    fun getWhatsAppFilePath(context: Context, uri: Uri): String? = copyUriToFile(context, uri)
    fun copyUriToCache(context: Context, uri: Uri?): String? = copyUriToFile(context, uri)
    fun prepareWindow(activity: Activity) = app.ads.listing.toggleOrientation(activity)
    fun toggleOrientation(activity: Activity) = app.ads.listing.toggleOrientation(activity)
    fun getStoragePermissionState(activity: Activity): String = app.ads.listing.getStoragePermissionState(activity)
    fun disableClickTemporarily(view: View) = app.ads.listing.disableClickTemporarily(view)
    fun fileExists(path: String): Boolean = app.ads.listing.fileExists(path)
    fun hasEnoughStorage(context: Context, requiredBytes: Long?): Boolean = app.ads.listing.hasEnoughStorage(context, requiredBytes)
    fun setWindowThemeBackground(activity: FragmentActivity, dialog: Dialog) = setThemeBackground(activity, dialog)
    fun resolveThemeColor(activity: FragmentActivity, attr: Int): Int = app.ads.listing.resolveThemeColor(activity, attr)
    fun setTermsSpannableText(view: TextView, activity: Activity, message: String) = setLinkedText(view, activity, message)
    fun openCustomTab(activity: Activity, url: String?) = openUrlInBrowser(activity, url)
    fun openWithViewer(activity: FragmentActivity, uri: Uri, mimeType: String) = openFileWithIntent(activity, uri, mimeType)
    fun shareFiles(context: Context, vararg files: File) = app.ads.listing.shareFiles(context, *files)
    fun isDefaultViewerForMime(activity: FragmentActivity, uri: Uri, mimeType: String): Boolean = isSelfDefaultViewer(activity, uri, mimeType)
    fun getDefaultHandlerPackage(activity: FragmentActivity, uri: Uri, mimeType: String): String? = getResolvedPackageName(activity, uri, mimeType)
    fun getAppInfo(activity: FragmentActivity, packageName: String?) = getAppInfoForPackage(activity, packageName)
    fun createTempFile(activity: FragmentActivity, extension: String): File = getTempSampleFile(activity, extension)
    fun createHomeShortcut(activity: FragmentActivity, file: File) = createShortcut(activity, file)
    fun addDynamicShortcut(activity: FragmentActivity, file: File) = updateDynamicShortcuts(activity, file)
    fun startCopyIfSpace(activity: FragmentActivity, file: File, homeVM: HomeVM) = openPdfIfSpaceAvailable(activity, file, homeVM)
    fun deleteLocalFile(context: Context, path: String): Boolean = deleteFileByPath(context, path)
    fun deleteFileFromSdCard(context: Context, file: File): Boolean = app.ads.listing.deleteFileFromSdCard(context, file)
    fun validateArchive(context: Context, file: File): Int = checkPdfPasswordStatus(context, file)
    fun isFileEncrypted(context: Context, file: File): Boolean = checkPdfPasswordStatus(context, file) == 1
    fun isSDCardPath(context: Context, file: File): Boolean = app.ads.listing.isSDCardPath(context, file)

    // Set by the office viewer (office.AppActivity) for its options sheet; each new viewer
    // replaces them.
    var onSetDefaultReader: ((Uri, String) -> Unit)? = null
    var onCloseIfEmpty: (() -> Unit)? = null
    var onFileRenamed: ((String) -> Unit)? = null
    var onJumpToPage: ((Int) -> Unit)? = null
    var onRotateDocument: (() -> Unit)? = null
    var onToggleDarkMode: (() -> Unit)? = null

    // Run by the file-type choice (PDF or another type) and by the settings and explorer entries.
    var onPdfSelected: (() -> Unit)? = null
    var onOtherSelected: (() -> Unit)? = null
    var openSettingsAction: (() -> Unit)? = null
    var fileExplorerAction: (() -> Unit)? = null

    // Read from Java by the file-list runnables and coroutines.
    @JvmField
    var textSettingA: ((String) -> Unit)? = null
    @JvmField
    var orientationSettingB: ((String, Boolean) -> Unit)? = null
    @JvmField
    var textSettingQ: ((Boolean) -> Unit)? = null
    @JvmField
    var textSettingW: ((String) -> Unit)? = null
}
