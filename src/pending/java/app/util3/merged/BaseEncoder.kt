/*
 * Abstract base that combines three roles. The first is a serialization encoder: every element
 * call runs encodeElement and then the matching single-value method, and every value ends in
 * encodeValue. The second is a statement-based insert helper that binds entities and collects one
 * id per row. The third is offset navigation built on next and previous. The companion holds
 * standalone helpers: Compose image rendering with parameter-change bookkeeping, packed-float
 * geometry, drawable-to-bitmap conversion, copying a content URI into the cache directory, TLS
 * name mapping and Bundle building. Subclasses supply insertSql, bind, next, previous and the
 * other abstract members, and the default encoder rejects every value until encodeValue is
 * overridden.
 */
package app.util3.merged

import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.webkit.MimeTypeMap
import androidx.compose.foundation.BorderModifierNodeElement
import app.billing2.d1_2
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import e2.g0_2
import i2.q0_2
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import k2.g1_2
import app.codec.b1_2
import app.flow.s1_2
import q7.v0_2
import s1.s0_2
import s1.u0_2
import so.n0_2
import ug.a2_2
import app.flow2.w0_2
import z0.n1_2
import z0.t1_2

/**
 * The encoder members keep no state of their own; c and u return this, so nested structures and
 * inline values are written through the same instance.
 */
abstract class BaseEncoder : jo.d_2, jo.b_2, x2.d_2 {

    companion object {

        @JvmStatic
        fun renderImage(
            imageProvider: d0.n,
            contentDescription: Function0<String?>,
            modifier: l1.t_2?,
            contentScale: s1_2,
            composer: z0.n,
            changed: Int
        ) {
            var currentModifier = modifier
            val composerImpl = composer as z0.s_2
            composerImpl.a0(645832757)
            var dirty = changed
            // Each parameter owns a bit group in changed. When the caller left a group at zero, 4
            // or 2 is ORed in depending on composerImpl.f or composerImpl.h, so every group ends
            // up set.
            if ((changed and 6) == 0) {
                dirty = dirty or (if (composerImpl.f(imageProvider)) 4 else 2)
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.h(contentDescription)) 32 else 16)
            }
            // The modifier group is forced to 0x180 without any check, so the modifier never
            // influences the skip test below.
            dirty = dirty or 0x180
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composerImpl.h(contentScale)) 2048 else 1024)
            }
            // 0x493 selects bits 0, 1, 4, 7 and 10. If all three checks produced the lower values
            // (2, 16 and 1024), adding 0x180 gives 2|16|128|1024 = 1170, so the drawing branch is
            // bypassed only when every group holds its lower value and composerImpl.B() is true.
            if ((dirty and 0x493) == 1170 && composerImpl.B()) {
                composerImpl.S()
            } else {
                val value = imageProvider.a.value
                if (value !is d0.l_2) {
                    // Nothing to draw until the image has loaded
                    val scope: t1_2? = composerImpl.s()
                    // On this early return the stored lambda receives no modifier, unlike the one
                    // registered at the end.
                    if (scope != null) {
                        scope.d = d0.a_2(imageProvider, contentDescription, contentScale, changed)
                    }
                    return
                }
                // The painter is rebuilt from value.a and written back with j0 only when f(value)
                // is true or M() returned z0.m.a; otherwise the object read from M() is reused.
                val valueChanged = composerImpl.f(value)
                var painter = composerImpl.M()
                if (valueChanged || painter === z0.m.a) {
                    painter = d0.g_2(com.bumptech.glide.e_2.O(value.a))
                    composerImpl.j0(painter)
                }
                // 0x1ff0 keeps bits 4 to 12, the contentDescription, modifier and contentScale
                // groups, and drops the imageProvider bits.
                d0.q_2.d(painter as d0.g_2, contentDescription, contentScale, composerImpl, dirty and 0x1ff0)
                // After drawing, the lambda below captures l1.q_2.a rather than the modifier that
                // was passed in.
                currentModifier = l1.q_2.a
            }
            val updatedModifier = currentModifier
            val scope: t1_2? = composerImpl.s()
            if (scope != null) {
                // The lambda receives the caller's original changed value, not the locally
                // extended dirty.
                scope.d = d0.b_2(imageProvider, contentDescription, updatedModifier, contentScale, changed)
            }
        }

        @JvmStatic
        fun renderImageSection(
            imageProvider: d0.n,
            contentDescription: Function0<String?>,
            contentScale: s1_2,
            modifier: l1.t_2?,
            commentSectionEnabled: Boolean,
            comments: h1.h_2,
            composer: z0.n,
            changed: Int
        ) {
            val composerImpl = composer as z0.s_2
            composerImpl.a0(-84584070)
            var dirty = changed
            if ((changed and 6) == 0) {
                dirty = dirty or (if (composerImpl.f(imageProvider)) 4 else 2)
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.h(contentDescription)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.h(contentScale)) 256 else 128)
            }
            // As in renderImage, the modifier group is forced without any check.
            dirty = dirty or 0xc00
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composerImpl.g(commentSectionEnabled)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composerImpl.h(comments)) 131072 else 65536)
            }
            val updatedModifier: l1.t_2?
            if ((dirty and 0x12493) == 74898 && composerImpl.B()) {
                composerImpl.S()
                updatedModifier = modifier
            } else {
                updatedModifier = l1.q_2.a
                // When commentSectionEnabled is false the layout is built on l1.q_2.a alone and
                // imageProvider is not attached here.
                val target = if (commentSectionEnabled) {
                    g0_2.a(updatedModifier, d0.f_2.a, a5.g_2(imageProvider, null, 11))
                } else {
                    updatedModifier
                }
                val measurePolicy: q0_2 = h0.o_2.e(l1.d_2.a, true)
                val hash = composerImpl.T.hashCode()
                val localMap: n1_2 = composerImpl.l()
                val materialized = l1.a_2.c(target, composerImpl)
                val factory = k2.i_2.b
                // Emits the layout node that hosts the comments and the image
                composerImpl.c0()
                if (composerImpl.S) {
                    composerImpl.k(factory)
                } else {
                    composerImpl.m0()
                }
                z0.z_2.A(k2.i_2.f, measurePolicy, composerImpl)
                z0.z_2.A(k2.i_2.e, localMap, composerImpl)
                val setHash = k2.i_2.i
                // k7.a_2.z runs only when composerImpl.S is true or the value read from M()
                // differs from the current hash, so an unchanged hash is not written again.
                if (composerImpl.S || composerImpl.M() != hash) {
                    k7.a_2.z(hash, composerImpl, hash, setHash)
                }
                z0.z_2.A(k2.i_2.c, materialized, composerImpl)
                // The comments group sits at bits 15 to 17. Shifting right by 15 and masking with
                // 0xe moves it to bits 1 to 3; for example, 65536 becomes 2.
                comments.invoke(composerImpl, (dirty shr 15) and 0xe)
                // The modifier argument is null and its bit group is zero, so renderImage applies
                // its own forced 0x180.
                renderImage(
                    imageProvider,
                    contentDescription,
                    null,
                    contentScale,
                    composerImpl,
                    (dirty and 0x7e) or ((dirty shl 3) and 0x1c00)
                )
                composerImpl.q(true)
            }
            val scope: t1_2? = composerImpl.s()
            if (scope != null) {
                scope.d = d0.c_2(
                    imageProvider, contentDescription, contentScale, updatedModifier,
                    commentSectionEnabled, comments, changed
                )
            }
        }

        @JvmStatic
        fun rectFromOffsetAndSize(offset: Long, size: Long): r1.c_2 {
            // Both Longs pack two floats, with x or width in the high 32 bits and y or height in
            // the low 32 bits. Offset (10, 20) with size (30, 40) gives the rect (10, 20, 40, 60).
            val left = Float.fromBits((offset shr 32).toInt())
            val top = Float.fromBits((offset and 0xffffffffL).toInt())
            val right = Float.fromBits((size shr 32).toInt()) + left
            val bottom = Float.fromBits((size and 0xffffffffL).toInt()) + top
            return r1.c_2(left, top, right, bottom)
        }

        @JvmStatic
        fun containsPoint(position: o1.e_2, offsetPosition: Long): Boolean {
            // A detached node, or coordinates for which p() is false, yields false.
            if (position.node.isAttached) {
                val coordinates: g1_2 = k2.f_2.t(position).E.e as k2.s_2
                if (coordinates.p()) {
                    val windowOffset = coordinates.e0(0L)
                    val left = Float.fromBits((windowOffset shr 32).toInt())
                    val top = Float.fromBits((windowOffset and 0xffffffffL).toInt())
                    // The size halves are read as plain ints rather than float bits, while the
                    // offsets are decoded as floats.
                    val size = position.c
                    val bottom = (size and 0xffffffffL).toInt() + top
                    val x = Float.fromBits((offsetPosition shr 32).toInt())
                    // Both edges are inclusive. A window offset of (100, 50) with size 200 by 80
                    // accepts x from 100 to 300 and y from 50 to 130.
                    if (left <= x && x <= (size shr 32).toInt() + left) {
                        val y = Float.fromBits((offsetPosition and 0xffffffffL).toInt())
                        if (top <= y && y <= bottom) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun initAndroidContext(residentModulesFactory: d1_2, applicationContext: Context) {
            val koin = residentModulesFactory.b as rh.r_2
            val level = aq.a_2.INFO
            // The message is logged only when aq.a_2.NONE compares at or below INFO.
            if (aq.a_2.NONE.compareTo(level) <= 0) {
                (koin.b as jh.e_2).o(level, "[init] declare Android Context")
            }
            val definitions = ji.c_2(applicationContext, 1)
            val module = bq.a_2()
            // The module is filled by running the definitions built around applicationContext,
            // then passed to koin.B as a single-element list with true.
            definitions.invoke(module)
            koin.B(q7.y_2.l0(module), true)
        }

        @JvmStatic
        fun borderWithColor(modifier: l1.t_2, width: Float, color: Long, shape: s0_2): l1.t_2 {
            val brush = u0_2(color)
            // A solid brush of the given color is appended after the existing modifier chain, so
            // earlier modifiers apply first.
            return modifier.then(BorderModifierNodeElement(width, brush, shape))
        }

        @JvmStatic
        fun graphicsLayerWithShape(modifier: l1.t_2, shape: s0_2): l1.t_2 =
            androidx.compose.ui.graphics.a_2.c(modifier, 0f, shape, 518143)

        @JvmStatic
        fun applyDefaultGraphicsLayer(modifier: l1.t_2): l1.t_2 =
            androidx.compose.ui.graphics.a_2.c(modifier, 0f, null, 520191)

        @JvmStatic
        fun closeQuietly(cursor: Cursor?) {
            // A null cursor does nothing. The RuntimeException clause comes before the Exception
            // clause, so runtime failures are rethrown and only checked exceptions are swallowed.
            if (cursor != null) {
                try {
                    PdfViewHelpers.closeResource(cursor)
                } catch (rethrown: RuntimeException) {
                    throw rethrown
                } catch (ignored: Exception) {
                }
            }
        }

        @JvmStatic
        fun drawableToBitmap(
            drawable: Drawable,
            bmpConfig: Bitmap.Config?,
            size: ca.e_2,
            density: Int,
            allowInexactSize: Boolean
        ): Bitmap {
            // A null config, or one for which kn.a_2.A returns true, is replaced by ARGB_8888.
            val config = if (bmpConfig == null || kn.a_2.A(bmpConfig)) {
                Bitmap.Config.ARGB_8888
            } else {
                bmpConfig
            }

            // If the drawable is already a BitmapDrawable (and if it's underlying bitmap matches the
            // request) then just return the underlying bitmap.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap.config == config) {
                    // With allowInexactSize, a config match alone is enough to return the existing
                    // bitmap at any size.
                    if (allowInexactSize) {
                        return bitmap
                    }
                    val original = ca.e_2.c
                    // When size equals ca.e_2.c, the bitmap's own dimensions are the target, so
                    // the existing bitmap is reused only if yi.j_2.i reports a factor of exactly
                    // 1.0.
                    if (yi.j_2.i(
                            bitmap.width,
                            bitmap.height,
                            if (size == original) bitmap.width else ga.f_2.d(size.a, density),
                            if (size == original) bitmap.height else ga.f_2.d(size.b, density),
                            density
                        ) == 1.0
                    ) {
                        return bitmap
                    }
                }
            }
            // mutate gives a drawable whose state is not shared with other instances, so the
            // setBounds calls below do not affect other users of the same resource.
            val drawableCopy = drawable.mutate()
            val validConfigs = ga.f_2.a
            val bitmapDrawable = drawableCopy as? BitmapDrawable
            var drawableIntrinsicWidth = bitmapDrawable?.bitmap?.width ?: drawableCopy.intrinsicWidth
            // Fall back to 512px when the drawable has no intrinsic size
            if (drawableIntrinsicWidth <= 0) {
                // For example, a drawable reporting width 0 and height -1 is sized as 512 by 512
                // before scaling.
                drawableIntrinsicWidth = 512
            }
            var drawableIntrinsicHeight = bitmapDrawable?.bitmap?.height ?: drawableCopy.intrinsicHeight
            if (drawableIntrinsicHeight <= 0) {
                drawableIntrinsicHeight = 512
            }

            val original = ca.e_2.c
            val scale = yi.j_2.i(
                drawableIntrinsicWidth,
                drawableIntrinsicHeight,
                if (size == original) drawableIntrinsicWidth else ga.f_2.d(size.a, density),
                if (size == original) drawableIntrinsicHeight else ga.f_2.d(size.b, density),
                density
            )
            // The target dimensions are the intrinsic size multiplied by the factor from yi.j_2.i,
            // passed through kn.a_2.H.
            val dstWidth = kn.a_2.H(drawableIntrinsicWidth * scale)
            val dstHeight = kn.a_2.H(scale * drawableIntrinsicHeight)
            val bitmap = Bitmap.createBitmap(dstWidth, dstHeight, config)
            val left = drawableCopy.bounds.left
            val top = drawableCopy.bounds.top
            val right = drawableCopy.bounds.right
            val bottom = drawableCopy.bounds.bottom
            // The bounds are widened to the whole bitmap only for the draw call, then restored, so
            // the drawable's previous bounds remain in place afterwards.
            drawableCopy.setBounds(0, 0, dstWidth, dstHeight)
            drawableCopy.draw(Canvas(bitmap))
            drawableCopy.setBounds(left, top, right, bottom)
            return bitmap
        }

        @JvmStatic
        fun createTableFlow(database: q7.x_2, tableNames: Array<String>, block: (b8.a_2) -> Any?): s7.j_2 {
            val tracker = database.j()
            // The copy keeps later steps from touching the caller's array.
            val names = tableNames.copyOf()
            yi.j_2.G(tracker.a)
            val observer: v0_2 = tracker.b
            // observer.g returns both the resolved names and their integer ids, which are used
            // together to build the refresh source.
            val resolved = observer.g(names)
            @Suppress("UNCHECKED_CAST")
            val resolvedTableNames = resolved.a as Array<String>
            val tableIds = resolved.b as IntArray
            val refresh = b0.h_2(observer, tableIds, resolvedTableNames, null, 6)
            val source = a5.x_2(refresh)
            val onStart = ci.q_2(tracker, null, 5)
            val started = xn.r_2(onStart, source)
            val onCompletion = q7.i_2(tracker, null)
            // The onStart step is attached around the source first, then onCompletion, and the
            // result goes through w0_2.g with -1 before being wrapped with database and block.
            val buffered = w0_2.g(xn.p_2(started, onCompletion), -1)
            return s7.j_2(buffered, database, block)
        }

        @JvmStatic
        fun tlsVersionForJavaName(javaName: String): n0_2 {
            // The keys are the standard Java protocol names. Note that "TLSv1" maps to TLS 1.0,
            // and any other string, including "TLSv1.0", throws.
            return when (javaName) {
                "TLSv1.3" -> n0_2.TLS_1_3
                "TLSv1.2" -> n0_2.TLS_1_2
                "TLSv1.1" -> n0_2.TLS_1_1
                "TLSv1" -> n0_2.TLS_1_0
                "SSLv3" -> n0_2.SSL_3_0
                else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
            }
        }

        @JvmStatic
        fun getFontWeightAdjustment(context: Context?): Int {
            // Configuration.fontWeightAdjustment only exists from Android 12 (API S), so null
            // contexts and older devices get 0.
            if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return 0
            }
            // The undefined marker is also reported as 0, so callers always receive a usable
            // offset.
            if (context.resources.configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED) {
                return context.resources.configuration.fontWeightAdjustment
            }
            return 0
        }

        @JvmStatic
        fun getFileExtension(context: Context, uri: Uri?): String? {
            var extType: String? = null
            if (uri == null) {
                return null
            }

            // If scheme is a content
            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                val mime = MimeTypeMap.getSingleton()
                // For content URIs the resolver's MIME type is mapped back to an extension, so a
                // name without a suffix still yields one.
                extType = mime.getExtensionFromMimeType(context.contentResolver.getType(uri))
            } else {
                var path = uri.path
                if (path != null) {
                    // Get the url extension from the file url
                    path = Uri.fromFile(File(path)).toString()
                    extType = MimeTypeMap.getFileExtensionFromUrl(path)
                }
            }
            return extType
        }

        @JvmStatic
        fun copyUriToTempFile(context: Context, uri: Uri): File? {
            var destinationFilename: File? = null
            var inputStream: InputStream? = null
            var out: FileOutputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(uri)
                // Only the last path segment is used so the name cannot leave the cache directory
                val displayName = File(getDisplayName(context, uri)).name

                val names = splitFileName(displayName)
                val cacheDir = context.cacheDir
                val baseName = names[0]!!
                // File.createTempFile rejects prefixes shorter than three characters. For example,
                // "ab.pdf" becomes the prefix "ab   " with the suffix ".pdf".
                val tempFile = File.createTempFile(
                    if (baseName.length < 3) names[0] + "   "
                    else baseName,
                    names[1],
                    cacheDir
                )

                // The random temp name is then replaced by the display name in the same cache
                // directory, which deletes any earlier file with that name.
                val renamedFile = renameFile(tempFile, displayName)
                renamedFile.deleteOnExit()

                try {
                    out = FileOutputStream(renamedFile)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    throw e
                }

                val buffers = ByteArray(4 * 1024)
                // Data is copied in 4 KB chunks. A null input stream leaves the renamed file
                // empty, but the file is still returned.
                if (inputStream != null) {
                    while (true) {
                        val size = inputStream.read(buffers)
                        if (size == -1) {
                            break
                        }
                        out?.write(buffers, 0, size)
                    }
                    inputStream.close()
                }
                if (out != null) {
                    out.close()
                }
                destinationFilename = renamedFile
            } catch (e: Exception) {
                qs.d_2.a.c(e)
            } catch (e: Error) {
                qs.d_2.a.c(e)
            } finally {
                try {
                    inputStream?.close()
                } catch (ignored: Exception) {
                }
                try {
                    out?.close()
                } catch (ignored: Exception) {
                }
            }

            return destinationFilename
        }

        @JvmStatic
        fun splitFileName(name: String): Array<String?> {
            var baseName = name
            var extension = ""
            // Only the last dot splits the name, and the extension keeps the dot. "archive.tar.gz"
            // gives ["archive.tar", ".gz"], ".hidden" gives ["", ".hidden"], and a name without a
            // dot gives [name, ""].
            val i = baseName.lastIndexOf(".")
            if (i != -1) {
                val start = baseName.substring(0, i)
                extension = baseName.substring(i)
                baseName = start
            }

            return arrayOf<String?>(baseName, extension)
        }

        @JvmStatic
        fun getDisplayName(context: Context, uri: Uri): String {
            var ret: String? = null
            if ("content" == uri.scheme) {
                val cursor: Cursor? = context.contentResolver.query(
                    uri, null, null,
                    null, null
                )

                if (cursor != null) {
                    try {
                        try {
                            // A missing DISPLAY_NAME column gives index -1, which makes getString
                            // throw; the inner catch prints that and ret stays null. The finally
                            // block always closes the cursor.
                            if (cursor.moveToFirst()) {
                                val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                ret = cursor.getString(columnIndex)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } finally {
                        cursor.close()
                    }
                }
            }
            // When no display name was found, the last segment of uri.path is used; a null path
            // throws through !!.
            if (ret == null) {
                ret = uri.path!!
                val cut = ret.lastIndexOf(File.separator)
                if (cut != -1) {
                    ret = ret.substring(cut + 1)
                }
            }
            return ret
        }

        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            // Only content URIs whose authority is exactly "media" qualify, so other providers
            // return false.
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        fun renameFile(fileSource: File, newName: String?): File {
            val fileDest = File(fileSource.parent, newName)
            // When the names already match, nothing is deleted or renamed.
            if (fileDest != fileSource) {
                if (fileDest.exists()) {
                    if (fileDest.delete()) {
                        qs.d_2.a.a(PdfViewHelpers.concat("Delete old ", newName, " file"))
                    }
                }
                if (fileSource.renameTo(fileDest)) {
                    qs.d_2.a.a("Rename file to ".plus(newName))
                }
            }
            // fileDest is returned even if renameTo failed, so callers receive the intended path
            // rather than proof that the file is there.
            return fileDest
        }

        @JvmStatic
        suspend fun bringIntoView(localBounds: k2.l_2, bounds: r1.c_2?) {
            if (!localBounds.node.isAttached) {
                return
            }
            val coordinates: g1_2 = k2.f_2.s(localBounds)
            // The parent comes from k2.f_2.j when present, otherwise from m0.h_2; a null result
            // ends the call without scrolling.
            val parent: m0.a_2? = if (!localBounds.node.isAttached) {
                null
            } else {
                (k2.f_2.j(localBounds, m0.g_2.c) as m0.a_2?) ?: m0.h_2(localBounds)
            }
            if (parent == null) {
                return
            }
            // bounds may be null; it is passed on, together with the coordinates, to b0.g_2.
            parent.T(coordinates, b0.g_2(14, bounds, coordinates))
        }

        @JvmStatic
        fun shrinkSize(px: Float, size: Long): Long {
            // px is subtracted from both packed float halves and each is clamped at 0. For
            // example, (10, 4) with px 6 gives (4, 0).
            val newWidth = kotlin.math.max(0f, Float.fromBits((size shr 32).toInt()) - px)
            val newHeight = kotlin.math.max(0f, Float.fromBits((size and 0xffffffffL).toInt()) - px)
            val newSize =
                (newWidth.toRawBits().toLong() shl 32) or (newHeight.toRawBits().toLong() and 0xffffffffL)
            return newSize
        }

        @JvmStatic
        fun toBundle(data: Map<String?, Any?>): Bundle {
            val bundle = Bundle()
            for (entry in data.entries) {
                val key = entry.key
                val value = entry.value
                // Entries with a null value are dropped, not stored as null.
                if (value == null) continue
                when (value) {
                    is String -> bundle.putString(key, value)
                    is kotlin.Int -> bundle.putInt(key, value)
                    is kotlin.Long -> bundle.putLong(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is kotlin.Boolean -> bundle.putBoolean(key, value)
                    else -> bundle.putString(key, value.toString())
                }
            }
            return bundle
        }
    }

    override fun A(descriptor: io.g_2, index: Int, value: Double) {
        encodeElement(descriptor, index)
        e(value)
    }

    override fun B(descriptor: io.g_2): Boolean {
        return true
    }

    /**
     * Returns next(offset) only when another boundary follows it. If next(5) is 8 but next(8) is
     * -1, the result is -1.
     */
    override fun C(offset: Int): Int {
        val boundary = next(offset)
        if (boundary == -1) {
            return -1
        }
        if (next(boundary) == -1) {
            return -1
        }
        return boundary
    }

    override fun D(descriptor: io.g_2, index: Int, value: String) {
        encodeElement(descriptor, index)
        J(value)
    }

    override fun E(value: Int) {
        encodeValue(value)
    }

    /**
     * An enum value is encoded as its ordinal index through the Int path, not by name.
     */
    override fun F(enumDescriptor: io.g_2, index: Int) {
        encodeValue(index)
    }

    override fun G(descriptor: b1_2, index: Int, value: Byte) {
        encodeElement(descriptor, index)
        g(value)
    }

    override fun H(descriptor: io.g_2, index: Int, value: Boolean) {
        encodeElement(descriptor, index)
        r(value)
    }

    override fun <T> I(descriptor: io.g_2, index: Int, serializer: go.b_2<T>, value: T) {
        encodeElement(descriptor, index)
        w(serializer, value)
    }

    override fun J(value: String) {
        encodeValue(value)
    }

    /**
     * No-op by default; subclasses override it to record which element of descriptor is about to
     * be written.
     */
    open fun encodeElement(descriptor: io.g_2, index: Int) {
    }

    /**
     * Every single-value method ends here, so a subclass that does not override this rejects all
     * values with go.i_2.
     */
    open fun encodeValue(value: Any) {
        throw go.i_2("Non-serializable ${value::class} is not supported by ${this::class} encoder")
    }

    override fun b(descriptor: io.g_2) {
    }

    override fun c(descriptor: io.g_2): jo.b_2 {
        return this
    }

    override fun e(value: Double) {
        encodeValue(value)
    }

    override fun f(descriptor: b1_2, index: Int, value: Short) {
        encodeElement(descriptor, index)
        q(value)
    }

    override fun g(value: Byte) {
        encodeValue(value)
    }

    /**
     * Mirror of C using previous: a boundary is returned only if another boundary precedes it.
     */
    override fun h(offset: Int): Int {
        val boundary = previous(offset)
        if (boundary == -1) {
            return -1
        }
        if (previous(boundary) == -1) {
            return -1
        }
        return boundary
    }

    open fun insert(connection: b8.a_2, entity: Any?): Long {
        // A null entity returns -1 without preparing a statement.
        if (entity == null) {
            return -1L
        }
        // use closes the statement even when bind or H0 throws.
        connection.M0(insertSql()).use { statement ->
            bind(statement, entity)
            statement.H0()
        }
        return com.bumptech.glide.d_2.u(connection)
    }

    override fun i(offset: Int): Int {
        return next(offset)
    }

    /**
     * One statement is reused for all rows and reset after each execution so that it can be bound
     * again.
     */
    open fun insertAllFromCollection(connection: b8.a_2, entities: Collection<*>): Array<Long?> {
        return connection.M0(insertSql()).use { statement ->
            val size = entities.size
            val ids = arrayOfNulls<Long>(size)
            for (i in 0 until size) {
                val entity = entities.elementAt(i)
                val id: Long
                if (entity != null) {
                    bind(statement, entity)
                    statement.H0()
                    statement.reset()
                    id = com.bumptech.glide.d_2.u(connection)
                } else {
                    // Null elements get -1 and are not executed, so the ids stay aligned with
                    // input positions; for example, [a, null, b] gives [id, -1, id].
                    id = -1L
                }
                ids[i] = id
            }
            ids
        }
    }

    override fun j(offset: Int): Int {
        return previous(offset)
    }

    /**
     * Same loop as insertAllFromCollection, indexing the array directly.
     */
    open fun insertAllFromArray(connection: b8.a_2, entities: Array<Any?>): Array<Long?> {
        return connection.M0(insertSql()).use { statement ->
            val size = entities.size
            val ids = arrayOfNulls<Long>(size)
            for (i in 0 until size) {
                val entity = entities[i]
                val id: Long
                if (entity != null) {
                    bind(statement, entity)
                    statement.H0()
                    statement.reset()
                    id = com.bumptech.glide.d_2.u(connection)
                } else {
                    id = -1L
                }
                ids[i] = id
            }
            ids
        }
    }

    override fun k(index: Int, value: Int, descriptor: io.g_2) {
        encodeElement(descriptor, index)
        E(value)
    }

    override fun l(descriptor: io.g_2, index: Int, value: Float) {
        encodeElement(descriptor, index)
        v(value)
    }

    override fun m(value: Long) {
        encodeValue(value)
    }

    /**
     * Encoding null fails unless a subclass overrides this member.
     */
    override fun o() {
        throw go.i_2("'null' is not supported by default")
    }

    /**
     * collectionSize is ignored; collections are written through the same encoder as plain
     * structures.
     */
    override fun p(descriptor: io.g_2, collectionSize: Int): jo.b_2 {
        return c(descriptor)
    }

    override fun q(value: Short) {
        encodeValue(value)
    }

    override fun r(value: Boolean) {
        encodeValue(value)
    }

    /**
     * The element is written through u on the element's own descriptor, which returns this unless
     * overridden.
     */
    override fun s(descriptor: b1_2, index: Int): jo.d_2 {
        encodeElement(descriptor, index)
        return u(descriptor.g(index))
    }

    override fun <T : Any> t(descriptor: io.g_2, index: Int, serializer: go.b_2<T>, value: T?) {
        encodeElement(descriptor, index)
        a2_2.m(this, serializer, value)
    }

    override fun u(descriptor: io.g_2): jo.d_2 {
        return this
    }

    override fun v(value: Float) {
        encodeValue(value)
    }

    /**
     * The serializer drives the encoding by calling back into this encoder's members.
     */
    override fun <T> w(serializer: go.b_2<T>, value: T) {
        serializer.serialize(this, value)
    }

    override fun x(value: Char) {
        encodeValue(value)
    }

    override fun y(descriptor: b1_2, index: Int, value: Char) {
        encodeElement(descriptor, index)
        x(value)
    }

    override fun z(descriptor: io.g_2, index: Int, value: Long) {
        encodeElement(descriptor, index)
        m(value)
    }

    /**
     * Called once per non-null entity, before each execution of the prepared statement.
     */
    abstract fun bind(statement: b8.c_2, entity: Any)

    /**
     * Requested once per insert call; the same SQL serves every row in a batch.
     */
    abstract fun insertSql(): String

    @Throws(androidx.datastore.preferences.protobuf.d0_2::class)
    abstract fun decodeUtf8(bytes: ByteArray, index: Int, size: Int): String

    abstract fun encodeUtf8(text: String, bytes: ByteArray, offset: Int, length: Int): Int

    abstract fun applyInputFilters(inputFilters: Array<InputFilter>): Array<InputFilter>

    abstract fun isEnabled(): Boolean

    /**
     * Must return -1 when no boundary exists; C, h, i and j all treat -1 as "none".
     */
    abstract fun previous(offset: Int): Int

    abstract fun next(offset: Int): Int

    abstract fun setClipEnabled(z: Boolean)

    abstract fun setDrawingEnabled(z: Boolean)

    abstract fun applyTransformation(transformationMethod: TransformationMethod): TransformationMethod
}
