/*
 * Implements many small zero-argument functions in one class: the constructor stores a captured
 * value and an integer kind, and invoke switches on the kind to cast that value and run the
 * matching body. Some kinds return the captured fragment or ask another producer and cast its
 * result to a ViewModelStoreOwner, while others mutate state, pack a number or decode an image
 * into a drawable. Each target must be paired with the kind whose cast it satisfies, since a
 * mismatch fails with ClassCastException only when invoke runs.
 */
package app.dialogs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Trace
import androidx.lifecycle.ViewModelStoreOwner
import app.allfiles.AllFilesFragment
import app.favorites.FavoriteFilesFragment
import app.files.vm.StorageFilesFragment
import app.home.DocFilesFragment
import app.recent.RecentFilesFragment
import app.textfiles.TextFilesFragment
import java.math.BigInteger
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.resume
import app.compose.ui.d2_2
import app.compose.ui.f2_2
import app.compose.ui.q2_2

/** Shared Function0 whose behaviour is selected by [kind]; [target] holds the captured value. */
class DispatchLambda(val target: Any?, val kind: Int) : Function0<Any?> {

    /**
     * Wraps an arbitrary function as kind 6, so invoke runs it and turns an
     * SSLPeerUnverifiedException into an empty list.
     */
    constructor(block: Function0<*>) : this(block, 6)

    override fun invoke(): Any? {
        return when (kind) {
            // The owner is fetched from the wrapped producer on every call, and the cast fails if
            // that producer returns anything else.
            0, 1 -> (target as OwnerProducerLambda).invoke() as ViewModelStoreOwner
            8, 11, 16, 19, 22 -> (target as DispatchLambda).invoke() as ViewModelStoreOwner
            2 -> {
                val state = target as s0.h_2
                // The field is cleared before p0 runs on the same state, and the function then
                // reports true.
                state.o = null
                s0.h_2.p0(state)
                true
            }
            3 -> {
                val state = target as s0.k_2
                state.k = null
                s0.k_2.p0(state)
                true
            }
            4 -> {
                val version = target as s8.j_2
                // Packs three ints from high to low as ((a shl 32) or b) shl 32 or c; for a=1,
                // b=2, c=3 that gives 2^64 + 2·2^32 + 3.
                BigInteger.valueOf(version.a.toLong()).shiftLeft(32).or(BigInteger.valueOf(version.b.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(version.c.toLong()))
            }
            5 -> {
                val decoder = target as s9.e_2
                val options = BitmapFactory.Options()
                val decodeOptions = decoder.b
                val source = decoder.a
                // The code reads safeSource.b after each pass and rethrows any exception stored
                // there.
                val safeSource = s9.b_2(source.k())
                val buffered = com.bumptech.glide.c_2.i(safeSource)

                // First pass only reads the image bounds.
                options.inJustDecodeBounds = true
                // The bounds pass and the EXIF read both use buffered.peek(), and only the final
                // decode reads buffered itself.
                BitmapFactory.decodeStream(gp.g_2(buffered.peek(), 1), null, options)
                val boundsError = safeSource.b as Exception?
                if (boundsError != null) {
                    throw boundsError
                }
                options.inJustDecodeBounds = false

                // Read the EXIF orientation when the policy and mime type allow it.
                val mimeType = options.outMimeType
                // A policy of 0, or 1 with a mime type that is null or missing from s9.i_2.a,
                // skips EXIF and uses s9.g_2.c; otherwise 1 or 2 reads the orientation tag.
                val exifPolicy = b0.k_2.c(2)
                val exifData = if (exifPolicy == 0) {
                    s9.g_2.c
                } else if (exifPolicy == 1 && (mimeType == null || !s9.i_2.a.contains(mimeType))) {
                    s9.g_2.c
                } else if (exifPolicy == 1 || exifPolicy == 2) {
                    val exif = k5.g_2(cc.a_2(gp.g_2(buffered.peek(), 1)))
                    val orientation = exif.c()
                    // Orientations 2, 4, 5 and 7 are mirrored, so orientation 5, for example,
                    // becomes a flip plus 270 degrees.
                    val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val degrees = when (exif.c()) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    s9.g_2(flipped, degrees)
                } else {
                    throw aa.e_2(13)
                }
                val rotation = exifData.b
                val isFlipped = exifData.a
                val exifError = safeSource.b as Exception?
                if (exifError != null) {
                    throw exifError
                }

                options.inMutable = false
                val sdk = Build.VERSION.SDK_INT
                val context = decodeOptions.a
                val size = decodeOptions.c
                options.inPremultiplied = decodeOptions.g
                var config = decodeOptions.b
                // When the image will be flipped or rotated, a null config or one matched by
                // kn.a_2.A becomes ARGB_8888.
                if ((isFlipped || rotation > 0) && (config == null || kn.a_2.A(config))) {
                    config = Bitmap.Config.ARGB_8888
                }
                // With decodeOptions.f set, JPEGs, which carry no alpha, drop to RGB_565, halving
                // the bytes per pixel.
                if (decodeOptions.f && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                // On API 26 and later, a source that the bounds pass reported as RGBA_F16 keeps
                // that config unless HARDWARE was requested.
                options.inPreferredConfig =
                    if (sdk >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }

                val metadata = source.h()
                // With s9.l_2 metadata and the ca.e_2.c size, nothing is sampled and the system
                // scales from the density in metadata.e to the screen density.
                if (metadata is s9.l_2 && size == ca.e_2.c) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.e
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else if (options.outWidth > 0 && options.outHeight > 0) {
                    // Width and height are swapped for images rotated by a quarter turn.
                    val swapSides = rotation == 90 || rotation == 270
                    val srcWidth = if (swapSides) options.outHeight else options.outWidth
                    val srcHeight = if (swapSides) options.outWidth else options.outHeight
                    val scale = decodeOptions.d
                    // The ca.e_2.c size keeps the source sides, and any other size is turned into
                    // target sides by ga.f_2.d with scale.
                    val dstWidth = if (size == ca.e_2.c) srcWidth else ga.f_2.d(size.a, scale)
                    val dstHeight = if (size == ca.e_2.c) srcHeight else ga.f_2.d(size.b, scale)
                    // Sample sizes are powers of two: a 4000x3000 source and a 1000x1000 target
                    // give highestOneBit(4)=4 and highestOneBit(3)=2, so mode 0 picks 2 and mode 1
                    // picks 4.
                    val widthRatio = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightRatio = Integer.highestOneBit(srcHeight / dstHeight)
                    var sampleSize = when (b0.k_2.c(scale)) {
                        0 -> Math.min(widthRatio, heightRatio)
                        1 -> Math.max(widthRatio, heightRatio)
                        else -> throw aa.e_2(13)
                    }
                    // A target larger than the source gives a ratio of 0, which is raised to 1.
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    options.inSampleSize = sampleSize
                    val sample = sampleSize.toDouble()
                    // Continuing the example with sample size 2, the sampled image is 2000x1500,
                    // giving scales 0.5 and about 0.667, and mode 0 takes the larger one.
                    val widthScale = dstWidth / (srcWidth / sample)
                    val heightScale = dstHeight / (srcHeight / sample)
                    var density = when (b0.k_2.c(scale)) {
                        0 -> Math.max(widthScale, heightScale)
                        1 -> Math.min(widthScale, heightScale)
                        else -> throw aa.e_2(13)
                    }
                    // When decodeOptions.e is set, the scale is capped at 1.0, so the image is
                    // never enlarged past its sampled size.
                    if (decodeOptions.e && density > 1.0) {
                        density = 1.0
                    }
                    val unscaled = density == 1.0
                    options.inScaled = !unscaled
                    if (!unscaled) {
                        if (density > 1.0) {
                            // BitmapFactory scales by inTargetDensity / inDensity, so
                            // Int.MAX_VALUE on one side keeps the ratio as fine-grained as an int
                            // allows; a scale of 2.0 gives an inDensity of about MAX_VALUE/2.
                            options.inDensity = kn.a_2.H(Int.MAX_VALUE / density)
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = kn.a_2.H(Int.MAX_VALUE * density)
                        }
                    }
                } else {
                    // Without valid bounds, the image is decoded at full size.
                    options.inSampleSize = 1
                    options.inScaled = false
                }

                // use closes buffered after this final decode.
                val decoded = buffered.use { BitmapFactory.decodeStream(gp.g_2(it, 1), null, options) }
                val decodeError = safeSource.b as Exception?
                if (decodeError != null) {
                    throw decodeError
                }
                var bitmap: Bitmap = decoded
                    ?: throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                // The density is set to the same screen density that the BitmapDrawable below is
                // built with.
                bitmap.density = context.resources.displayMetrics.densityDpi

                // Apply the EXIF flip and rotation to a new bitmap.
                if (isFlipped || rotation > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotation > 0) {
                        matrix.postRotate(rotation.toFloat(), centerX, centerY)
                    }
                    val bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(bounds)
                    // Rotating about the centre can move the bounds off the origin: a 90 degree
                    // turn of a 200x100 bitmap maps it to x 50..150 and y -50..150, so the matrix
                    // is shifted back to 0,0.
                    if (bounds.left != 0.0f || bounds.top != 0.0f) {
                        matrix.postTranslate(-bounds.left, -bounds.top)
                    }
                    // A quarter turn swaps the output sides, and a missing config falls back to
                    // ARGB_8888.
                    val transformed = if (rotation == 90 || rotation == 270) {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(transformed).drawBitmap(bitmap, matrix, s9.h_2.a)
                    // The source bitmap is recycled once drawn, so only the transformed copy stays
                    // in use.
                    bitmap.recycle()
                    bitmap = transformed
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // The flag stored with the drawable is true when the image was sampled down or
                // density-scaled.
                s9.f_2(drawable, options.inSampleSize > 1 || options.inScaled)
            }
            6 -> try {
                (target as Function0<*>).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any>()
            }
            7 -> target as StorageFilesFragment
            9 -> {
                val owner = target as t2.a_2
                owner.g = null
                // The trace section is closed in finally, so it stays balanced even if a() throws.
                Trace.beginSection("OnPositionedDispatch")
                try {
                    owner.a()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            10 -> target as AllFilesFragment
            12 -> {
                val expanded = (target as u0.a_2).j
                // Flips the Boolean held in j's value; a value of any other type fails the cast.
                expanded.value = !(expanded.value as Boolean)
                Unit
            }
            13 -> {
                k2.f_2.m(target as u0.b_2)
                Unit
            }
            14 -> {
                val windowState = target as u8.q_2
                if (windowState.c != null) {
                    // Without c the result is u8.e0_2.c; with c, API 31 and later ask u8.p_2.a.a
                    // with b, and older versions return u8.e0_2.b.
                    if (Build.VERSION.SDK_INT >= 31) u8.p_2.a.a(windowState.b) else u8.e0_2.b
                } else {
                    u8.e0_2.c
                }
            }
            15 -> target as DocFilesFragment
            17 -> {
                val continuation = (target as d2_2 as f2_2).b
                // Only an active continuation is resumed with Dismissed, so a later call after
                // completion or cancellation does not resume it again; the result is true either
                // way.
                if (continuation.isActive) {
                    continuation.resume(q2_2.Dismissed)
                }
                true
            }
            18 -> target as TextFilesFragment
            20 -> {
                // The !! throws if e is null, and every element must be an X509Certificate or its
                // cast fails.
                val certificates = (target as wo.j_2).e!!
                (certificates.a() as Iterable<*>).map { it as X509Certificate }
            }
            21 -> target as RecentFilesFragment
            23 -> {
                val state = target as y1.i0_2
                val index = state.k
                val counter = state.h
                // The counter advances only while index still equals its value, so repeated calls
                // for the same index increment it once.
                if (index == counter.h()) {
                    counter.i(counter.h() + 1)
                }
                Unit
            }
            24 -> k8.c_2(target as yc.a_2, 1)
            25 -> target as FavoriteFilesFragment
            else -> (target as DispatchLambda).invoke() as ViewModelStoreOwner
        }
    }
}
