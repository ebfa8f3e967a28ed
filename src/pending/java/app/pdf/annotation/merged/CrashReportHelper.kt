/*
 * Adapts a large set of listener and callback interfaces, most of which are empty or return null,
 * and puts the real work in a few members. These collapse repeated loops in stack traces, turn
 * window insets into direction-aware padding, build a SHA-512 Cipher or Mac chosen by mode, and
 * hand ByteBuffer-backed sources to media readers. Both font methods find a file through the
 * companion's findSystemFontFile and cache their results in static fields of PageDataProvider.
 * They are synchronized so that concurrent callers do not build that shared cache twice.
 */
package app.pdf.annotation.merged

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Typeface
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import android.view.View
import app.breadcrumb2.BreadcrumbSink
import app.callback2.BundleCallback
import app.office.PageDataProvider
import backup.BackupConfig
import binding.MergeSplitRvItemBinding
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import common.FileFilter
import common.RateUsDialog
import compat.InsetsSnapshot
import compat.SuspendAction
import config.ConfigListener
import coroutine.CoroutineHook
import documents.DocumentResult
import editing.AnnotationRecord
import editing.EditRunnable
import events.EventListener
import lifecycle.ViewDetachListener
import logging.LogLevel
import scrolling.ScrollListener
import services.ServiceProvider
import sinks.EventSink
import java.io.File
import java.nio.ByteBuffer
import java.security.Provider
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.Mac

/**
 * The mode value is fixed at construction and is read only by createSha512Instance;
 * defaultInstance uses 17, so it always takes the Mac branch.
 */
class CrashReportHelper(
    @JvmField val mode: Int,
) : ViewDetachListener, ConfigListener, EventListener, ServiceProvider, ScrollListener,
    EditRunnable, RateUsDialog, BundleCallback, SuspendAction, CoroutineHook, EventSink,
    BreadcrumbSink {

    override fun onDetach() {
        // no-op
    }

    override fun applyWindowInsets(
        insets: View,
        view: InsetsSnapshot,
        message: AnnotationRecord,
    ): InsetsSnapshot {
        // Only the bottom inset is added; message.top goes to the padding unchanged, and all sums
        // are made in place on message.
        message.bottom += view.bottomInset()
        val rtl = insets.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val start = view.leftInset()
        val end = view.rightInset()
        // Start and end follow the layout direction, so with left 10, right 20 and RTL, start
        // grows by 20 and end by 10.
        message.start += if (rtl) end else start
        message.end += if (rtl) start else end
        insets.setPaddingRelative(message.start, message.top, message.end, message.bottom)
        return view
    }

    override fun getBackupFile(config: BackupConfig): File? {
        return null
    }

    override fun convertEvent(event: MergeSplitRvItemBinding): Any? {
        return AnalyticsConnectorRegistrar.zza(event)
    }

    override fun getSessionId(): String? {
        return null
    }

    override fun onConfigure(
        parentView: BackupConfig,
        childView: DocumentResult,
    ) {
    }

    /**
     * Scans once and remembers each frame's last index; when a frame recurs, the span since its
     * last sighting is a candidate loop, which is kept only if the next span of the same length
     * matches it.
     */
    override fun collapseRepeatedFrames(trace: Array<StackTraceElement>): Array<StackTraceElement> {
        val lastSeen = HashMap<StackTraceElement, Int>()
        val out = arrayOfNulls<StackTraceElement>(trace.size)
        var outIdx = 0
        var groupCount = 1 // how many identical loop-groups we've kept so far
        var i = 0
        while (i < trace.size) {
            val frame = trace[i]
            val frameIndex = i
            val prevStart = lastSeen[frame]
            var collapsed = false
            if (prevStart != null) {
                // For example, with A,B,A,B at i = 2, A was last seen at 0, so groupLen is 2 and
                // trace[0..1] is compared with trace[2..3].
                val groupLen = i - prevStart
                // The bound keeps the comparison inside the array; a loop cut short at the end of
                // the trace is copied frame by frame instead.
                if (i + groupLen <= trace.size) {
                    // Compare the group starting at prevStart against the run starting at i.
                    var same = true
                    var k = 0
                    while (k < groupLen) {
                        if (trace[prevStart + k] != trace[i + k]) {
                            same = false
                            break
                        }
                        k++
                    }
                    if (same) {
                        // Keep at most 10 occurrences of the loop, then skip the rest.
                        if (groupCount < 10) {
                            // The first occurrence is copied one frame at a time, which resets
                            // groupCount to 1, and then nine repeats raise it to 10, giving ten
                            // occurrences in all.
                            System.arraycopy(trace, i, out, outIdx, groupLen)
                            outIdx += groupLen
                            groupCount++
                        }
                        // The loop's own i++ supplies the final step, so i lands on the first
                        // frame after the repeated group.
                        i += groupLen - 1 // jump past this repeated group
                        collapsed = true
                    }
                }
            }
            if (!collapsed) {
                out[outIdx] = trace[i]
                outIdx++
                groupCount = 1
            }
            // This stores the frame's index from before the jump, so the next group is measured
            // from where this one started.
            lastSeen[frame] = frameIndex
            i++
        }
        val result = Array(outIdx) { out[it]!! }
        // When nothing was dropped, the original array is returned rather than the copy.
        return if (outIdx < trace.size) result else trace
    }

    override fun onEventLogged(
        timestampMillis: Long,
        eventName: String,
    ) {
    }

    override fun onStart(
        messagePlain: Int,
        numEvaluations: View,
    ) {
    }

    fun getScale(delta: Float): Float {
        return 1f
    }

    override fun clearList(handle: Any) {
        (handle as MutableList<*>).clear()
    }

    fun logDebug(msg: String) {
        logAtLevel(LogLevel.DEBUG, msg)
    }

    override fun createSha512Instance(provider: Provider?): Any {
        // Mode 4 selects a Cipher and every other mode a Mac; a null provider uses the overload
        // without one.
        return when (mode) {
            4 -> if (provider == null) {
                Cipher.getInstance("SHA-512")
            } else {
                Cipher.getInstance("SHA-512", provider)
            }

            else -> if (provider == null) {
                Mac.getInstance("HmacSHA512")
            } else {
                Mac.getInstance("HmacSHA512", provider)
            }
        }
    }

    fun getPackageSignatures(
        packageManager: PackageManager,
        packageName: String,
    ): Array<Signature>? {
        // PackageManager throws NameNotFoundException if the package is not installed.
        return packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES,
        ).signatures
    }

    fun logAtLevel(
        level: LogLevel,
        message: String,
    ) {
        // Output is disabled; only the level comparison remains.
        LogLevel.NONE.compareTo(level)
    }

    override fun onScrollLimit(
        currentX: Int,
        deltaX: Int,
        deltaY: Int,
        maxReached: Boolean,
    ) {
    }

    override fun onScrollProgress(
        currentX: Int,
        deltaX: Int,
        deltaY: Int,
        maxAllowed: Int,
    ) {
    }

    @Synchronized
    fun getTypeface(bold: Boolean, italic: Boolean): Typeface {
        // Regular, bold, italic and bold-italic variants, indexed by the style bits.
        val family = PageDataProvider.fallbackFonts ?: run {
            // If no font file is found, or Typeface.createFromFile throws, the family is built
            // from Typeface.DEFAULT.
            val base = findSystemFontFile()?.let { file ->
                runCatching { Typeface.createFromFile(file) }.getOrNull()
            } ?: Typeface.DEFAULT
            arrayOf(
                base,
                Typeface.create(base, Typeface.BOLD),
                Typeface.create(base, Typeface.ITALIC),
                Typeface.create(base, Typeface.BOLD_ITALIC),
            )
        }
        // The cached array is written back on every call, so the font file is only searched while
        // fallbackFonts is null.
        PageDataProvider.fallbackFonts = family
        // Bold adds 1 and italic adds 2, so bold and italic together gives index 3, the
        // BOLD_ITALIC variant.
        return family[(if (bold) 1 else 0) + (if (italic) 2 else 0)]
    }

    override fun accept(bundle: Bundle?) {
        // Level 3 is Log.DEBUG, and the bundle is not read.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null,
            )
        }
    }

    @Synchronized
    fun loadFontBytes(): ByteArray? {
        synchronized(CrashReportHelper::class.java) {
            // The font file is read only once; later calls return the cached bytes.
            if (!PageDataProvider.fontsLoaded) {
                // The flag is set before the read, so a missing file or a failed read caches null and
                // later calls do not retry.
                PageDataProvider.fontsLoaded = true
                PageDataProvider.fontData = findSystemFontFile()?.let { file ->
                    runCatching { file.readBytes() }.getOrNull()
                }
            }
            return PageDataProvider.fontData
        }
    }

    override fun setDataSource(
        parcelFileDescriptor: MediaExtractor,
        param: Any?,
    ) {
        // param must be a non-null ByteBuffer; anything else fails the cast with an exception
        // before the extractor is touched.
        parcelFileDescriptor.setDataSource(FileFilter(param as ByteBuffer))
    }

    override fun setMetadataDataSource(
        mediaMetadataRetriever: MediaMetadataRetriever,
        mimeType: Any?,
    ) {
        // mimeType is handled the same way, as a ByteBuffer cast, despite its name.
        mediaMetadataRetriever.setDataSource(FileFilter(mimeType as ByteBuffer))
    }

    companion object {
        @JvmField
        val defaultInstance: CrashReportHelper = CrashReportHelper(17)

        /**
         * Starts as null and is not assigned anywhere in this class.
         */
        @JvmField
        var sharedInstance: CrashReportHelper? = null

        /** Returns a readable font from /system/fonts: a preferred name first, else any .ttf file. */
        @JvmStatic
        fun findSystemFontFile(): File? {
            val dir = File("/system/fonts")
            for (name in PageDataProvider.fontFileNames) {
                val candidate = File(dir, name)
                if (candidate.isFile && candidate.canRead()) return candidate
            }
            // listFiles returns null when the directory is missing or unreadable, and its order is
            // not defined, so which .ttf file is found first can vary.
            val files = dir.listFiles()
            if (files != null) {
                for (candidate in files) {
                    if (
                        candidate.isFile &&
                        candidate.canRead() &&
                        candidate.name.endsWith(".ttf", ignoreCase = true)
                    ) return candidate
                }
            }
            return null
        }
    }
}
