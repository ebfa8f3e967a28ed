/*
 * Gathers many small interface implementations into one class, where `kind` picks the variant for
 * the few methods that differ, and adds static byte and file helpers in the companion. Most
 * overrides are no-ops or direct pass-throughs: bitmaps are always newly allocated and recycled on
 * return, animations have zero delay and duration, and media sources are cast to
 * ParcelFileDescriptor. The companion holds ByteString codecs (hex, UTF-8, Base64, plain copy), a
 * path suffix test and a piecewise-linear lookup. openSlideDocument reads every font it needs
 * before opening a native handle, and may attach a CJK fallback font afterwards. presentPaywall
 * stores its request in a shared registry under a random id and hands only that id to the dialog
 * launcher.
 */
package app.slide

import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import androidx.fragment.app.n0_2
import app.animation.AnimationVector
import app.animation.DurationAnimationSpec
import app.bitmap.BitmapPool
import app.paywall.PaywallResultHandler2
import app.checks.checkOffsetAndCount
import app.common.MissingFontException
import app.common.Transformer
import app.concurrent.ExecutorProvider
import app.crypto.EngineFactory
import app.di.core.DiContainer
import app.events.EventListener
import app.events.LifecycleListener
import app.executor.ExecutorHolder
import app.imaging.BitmapListener
import app.media.MediaInitializer
import app.office.EncryptedFileException
import app.office.FontFiles
import app.office.FontLocator
import app.office.SlideDocument
import app.office.SlideOpenException
import app.paywall3.PaywallPresenter
import app.paywall3.PaywallRegistry
import app.paywall3.PaywallRequest
import app.paywall.config.SurfaceRouting
import app.paywall.dialog.PaywallDialogLauncher
import app.purchases2.StatusRepository
import app.revenuecat.RevenueCatHolder
import app.time.Clock
import app.util.ByteString
import app.storage.nio.FilePath
import app.util.internal.BACKSLASH
import app.util.internal.SLASH
import app.util.internal.decodeHexDigit
import app.xmp.VersionInfo
import com.google.android.gms.internal.play_billing.zzkw
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.Offering
import java.io.File
import java.io.IOException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.Executors
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SlideBridge

open class SlideSupport(
    // Selects the behaviour of the methods that differ per instance.
    @JvmField val kind: Int,
) : Transformer,
    DurationAnimationSpec,
    BitmapPool,
    Clock,
    ExecutorProvider,
    EngineFactory,
    BitmapListener,
    MediaInitializer,
    EventListener,
    LifecycleListener,
    PaywallPresenter,
    VersionInfo {

    /**
     * The cast is unconditional, so any value that is not a zzkw throws instead of being passed
     * through.
     */
    override fun apply(value: Any?): Any? = (value as zzkw).zzQ()

    override fun trimMemory(level: Int) {}

    /**
     * No bitmap is ever reused: each call allocates a new one, and getDirty does the same, so
     * clean and dirty requests give identical results.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    // Snaps to the target value right away, there is no delay.
    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        // With a delay of zero, only a negative play time still reports the start value; for
        // example, -1 gives initialValue and 0 gives targetValue.
        if (playTimeNanos < 0 * 1000000L) {
            return initialValue
        }
        return targetValue
    }

    override fun put(bitmap: Bitmap) {
        // The bitmap is recycled rather than kept, so the caller must not draw a bitmap after
        // handing it here.
        bitmap.recycle()
    }

    override fun now(): Long = System.currentTimeMillis()

    /**
     * Each call builds a new single-thread executor, so repeated calls own separate threads.
     */
    override fun get(): Any = ExecutorHolder(Executors.newSingleThreadExecutor(), 2)

    override fun clearMemory() {}

    override fun onEvent(type: Int, data: Any?) {}

    /**
     * The velocity is returned unchanged, which matches the instant jump to the target.
     */
    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector = initialVelocity

    override fun onNext(value: Any?) {}

    /**
     * A zero duration together with the zero delay below is what makes getValueFromNanos jump
     * straight to the target.
     */
    override fun getDurationMillis(): Int = 0

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(provider: Provider?): Any =
        when (kind) {
            // Kind 5 yields a KeyFactory and every other kind yields a Signature, both for the
            // same algorithm name; a null provider uses the default provider lookup, and an
            // unknown name surfaces as NoSuchAlgorithmException.
            5 -> if (provider == null) KeyFactory.getInstance("SHA-512") else KeyFactory.getInstance("SHA-512", provider)
            else -> if (provider == null) Signature.getInstance("SHA-512") else Signature.getInstance("SHA-512", provider)
        }

    override fun getDelayMillis(): Int = 0

    override fun onStart() {}

    override fun isEnabled(): Boolean = true

    override fun presentPaywall(
        activity: n0_2,
        offering: Offering,
        routing: SurfaceRouting,
        placement: String,
        origin: LaunchOrigin,
        onResult: PaywallResultHandler2,
        onError: PaywallResultHandler2,
    ) {
        // Any exception from the repository lookup, the registry or the launch goes to onError
        // instead of propagating.
        try {
            var statusRepository: StatusRepository? = null
            // The status repository is optional: if the holder is empty or the lookup throws, the
            // request is built with null and the paywall still opens.
            if (RevenueCatHolder.sdk != null) {
                statusRepository = runCatching {
                    // The holder is read again inside runCatching, so if it became null in the
                    // meantime, the thrown error turns into null here.
                    val sdk = RevenueCatHolder.sdk
                        ?: throw IllegalStateException("RevenueCatSDK not initialized. Call Builder.build() first.")
                    (sdk.container as DiContainer).rootScope.get(StatusRepository::class, null, null) as StatusRepository
                }.getOrNull()
            }
            val request = PaywallRequest(
                offering,
                routing.surface(),
                placement,
                origin,
                PresentationMode.DIALOG,
                statusRepository,
                onResult,
                onError,
            )
            // The launcher receives only this random key, so the request must be in the registry
            // before show is called, or the dialog side finds nothing under the id.
            val id = UUID.randomUUID().toString()
            PaywallRegistry.requests.put(id, request)
            PaywallDialogLauncher.show(activity, id)
        } catch (e: Exception) {
            onError.invoke(e)
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap, listener: BitmapListener) {}

    override fun shutdown() {}

    @Throws(IOException::class)
    override fun initializeExtractor(extractor: MediaExtractor, source: Any) {
        // The source must be a ParcelFileDescriptor; anything else throws ClassCastException
        // before the extractor is touched.
        extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun toString(): String =
        when (kind) {
            // Kind 19 reports a fixed version string, and all other kinds fall back to the default
            // toString.
            19 -> "Adobe XMP Core 5.1.0-jc003"
            else -> super.toString()
        }

    override fun onStop() {}

    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width, height, config)

    override fun initialize(retriever: MediaMetadataRetriever, source: Any) {
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    companion object {

        @JvmStatic
        fun decodeHex(s: String): ByteString {
            // Each byte needs two digits, so odd lengths are rejected first; for example, "0a1"
            // fails.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }
            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                // The first character is the high nibble: for "7f", high is 7 shl 4 = 112, and
                // adding 15 gives 127.
                val high = decodeHexDigit(s[i * 2]) shl 4
                result[i] = (decodeHexDigit(s[i * 2 + 1]) + high).toByte()
            }
            return ByteString(result)
        }

        @JvmStatic
        fun encodeUtf8(c: String): ByteString {
            val byteString = ByteString(c.toByteArray(Charsets.UTF_8))
            // The original string is stored alongside its bytes, so the text and the encoding stay
            // paired.
            byteString.utf8 = c
            return byteString
        }

        @JvmStatic
        fun toByteString(bs: ByteArray): ByteString {
            val length = bs.size
            // The range covers the whole array, and the copy means later writes to bs do not
            // change the returned ByteString.
            checkOffsetAndCount(bs.size, 0, length)
            return ByteString(bs.copyOfRange(0, length))
        }

        // Opens a slide file in the native reader, handing it the system fonts it needs for layout.
        @JvmStatic
        @Throws(IOException::class)
        fun openSlideDocument(file: File, password: String?): SlideDocument {
            // When the native layout library is unavailable, this fails before any file is read.
            if (!LayoutBridge.isAvailable()) {
                throw SlideOpenException(null)
            }
            val fontBytes = FontLocator.readSystemFont()
                ?: throw MissingFontException(
                    "no readable .ttf under /system/fonts, and the C++ layout cannot measure without one",
                    0,
                )
            // The single-element array lets nativeOpen report a status code; it stays -1 unless
            // the native side writes to it.
            val status = intArrayOf(-1)
            val preferredFont = FontFiles.findPreferredFont()
            val preferredFontBytes = if (preferredFont != null) {
                // An unreadable preferred font is dropped silently, because only the base system
                // font is mandatory.
                runCatching { preferredFont.readBytes() }.getOrNull()
            } else {
                null
            }
            val extraFonts = ArrayList<ByteArray>()
            // A listed path is skipped if it is not a readable file or its read fails, so
            // extraFonts holds only fonts that were read successfully, possibly none.
            for (path in SlideDocument.FONT_PATHS as Iterable<String>) {
                var fontFile: File? = File(path)
                if (!fontFile!!.isFile || !fontFile.canRead()) {
                    fontFile = null
                }
                val bytes = if (fontFile != null) {
                    runCatching { fontFile.readBytes() }.getOrNull()
                } else {
                    null
                }
                if (bytes != null) {
                    extraFonts.add(bytes)
                }
            }
            // The whole document is loaded into memory and passed with the fonts; a handle of zero
            // means the open failed.
            val handle = SlideBridge.nativeOpen(
                file.readBytes(),
                fontBytes,
                0,
                preferredFontBytes,
                extraFonts.toTypedArray(),
                password,
                status,
            )
            if (handle == 0L) {
                // Status 6 is raised as EncryptedFileException, and every other failure code is
                // put into the message of a generic error.
                if (status[0] == 6) {
                    throw EncryptedFileException(file.name)
                }
                throw SlideOpenException("the C++ slide reader refused " + file.name + " (status " + status[0] + ")", 0)
            }
            // The handle only reports whether it needs a fallback once the file is open; if the
            // CJK font file is missing or unreadable, the document is still returned without it.
            if (SlideBridge.nativeNeedsFallbackFont(handle)) {
                var cjkFont: File? = File("/system/fonts/NotoSansCJK-Regular.ttc")
                if (!cjkFont!!.isFile || !cjkFont.canRead()) {
                    cjkFont = null
                }
                if (cjkFont != null) {
                    val cjkBytes = runCatching { cjkFont.readBytes() }.getOrNull()
                    if (cjkBytes != null) {
                        SlideBridge.nativeAddFallbackFont(handle, cjkBytes, 0)
                    }
                }
            }
            return SlideDocument(handle)
        }

        // True unless the last path segment ends in ".class".
        @JvmStatic
        fun isNotClassFile(path: FilePath): Boolean {
            var name = path.bytes
            // The forward slash is searched first, and the backslash only when no forward slash
            // exists, so "a/b\c.class" leaves "b\c.class".
            var lastSlash = name.lastIndexOf(SLASH)
            if (lastSlash == -1) {
                lastSlash = path.bytes.lastIndexOf(BACKSLASH)
            }
            if (lastSlash != -1) {
                name = name.substring(lastSlash + 1)
            } else if (path.volumeLetter != null && name.size == 2) {
                name = ByteString.EMPTY
            }
            return !name.utf8().endsWith(".class", ignoreCase = true)
        }

        // Maps a value through a lookup table, interpolating linearly between entries
        // and scaling proportionally past the last one.
        @JvmStatic
        fun interpolate(value: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
            val abs = Math.abs(value)
            val sign = Math.signum(value)
            // binarySearch requires sourceValues sorted ascending; the sign is stripped before the
            // search and reapplied after, so negative inputs mirror positive ones.
            val index = Arrays.binarySearch(sourceValues, abs)
            if (index >= 0) {
                return sign * targetValues[index]
            }
            // A miss returns -(insertion point) - 1, so upper is the first entry greater than abs
            // and lower is the entry before it.
            val upper = -(index + 1)
            val lower = upper - 1
            // Past the last entry, the last ratio scales the signed value; with table {1,2} to
            // {10,30} and value 4, this gives 30/2*4 = 60.
            if (lower >= sourceValues.size - 1) {
                val lastSource = sourceValues[sourceValues.size - 1]
                val lastTarget = targetValues[sourceValues.size - 1]
                if (lastSource == 0.0f) {
                    return 0.0f
                }
                return lastTarget / lastSource * value
            }
            val startSource: Float
            val endSource: Float
            val startTarget: Float
            val endTarget: Float
            // Below the first entry, interpolation starts from the origin; with a first pair of 2
            // to 10 and value 1, the fraction 0.5 gives 5.
            if (lower == -1) {
                endSource = sourceValues[0]
                endTarget = targetValues[0]
                startSource = 0.0f
                startTarget = 0.0f
            } else {
                startSource = sourceValues[lower]
                endSource = sourceValues[upper]
                startTarget = targetValues[lower]
                endTarget = targetValues[upper]
            }
            // Equal neighbours would divide by zero, so the fraction becomes 0 instead, and the
            // clamp keeps the result between the two targets.
            val fraction = if (startSource == endSource) 0.0f else (abs - startSource) / (endSource - startSource)
            return ((endTarget - startTarget) * Math.max(0.0f, Math.min(1.0f, fraction)) + startTarget) * sign
        }

        // Decodes standard or URL-safe Base64, skipping whitespace; returns null on malformed input.
        @JvmStatic
        fun decodeBase64(s: String): ByteString? {
            var limit = s.length
            // Only trailing padding and whitespace are trimmed here; an '=' anywhere else hits the
            // default branch and returns null.
            while (limit > 0) {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }
            // This is an upper bound, since inner whitespace counts toward limit; the array is
            // trimmed to outCount at the end.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var word = 0
            for (pos in 0 until limit) {
                val c = s[pos]
                val bits: Int = when (c) {
                    in 'A'..'Z' -> c - 'A'
                    in 'a'..'z' -> c - 'a' + 26
                    in '0'..'9' -> c - '0' + 52
                    '+', '-' -> 62
                    '/', '_' -> 63
                    '\n', '\r', ' ', '\t' -> continue
                    else -> return null
                }
                // Each character adds 6 bits, and every 4 characters give 24 bits, written as 3
                // bytes; older bits shift out, and toByte keeps only the low 8.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }
            // For a leftover group, one character gives 6 bits and is invalid; two characters give
            // 12 bits and one byte, for example "TQ" gives 1232, and 1232 shl 12 shr 16 = 77;
            // three characters give 18 bits and two bytes after shl 6.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }
            // The copy is skipped when neither whitespace nor a partial group made the output
            // shorter than the estimate.
            if (outCount == out.size) {
                return ByteString(out)
            }
            return ByteString(out.copyOf(outCount))
        }
    }
}
