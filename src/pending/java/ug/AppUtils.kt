package ug

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import android.view.DragEvent
import android.webkit.MimeTypeMap

import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ParsableBitArray

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.Locale

abstract class AppUtils : v4.Renderer {
    abstract fun render(canvas: hf.RenderTarget, width: Float, height: Float)

    companion object {

        @JvmField
        var decimalFormat: DecimalFormat? = null

        @JvmStatic
        fun runBlocking(block: Function2<Any?, Any?, Any?>): Any? {
            Thread.interrupted()
            val task = app.lambda.BlockingTask(block, null)
            return un.Coroutines.runBlocking(coroutine.EmptyContext.INSTANCE, task)
        }

        @JvmStatic
        fun applyFontVariation(
            typeface: Typeface?,
            axes: z2.VariationAxes,
            context: Context
        ): Typeface? {
            if (Build.VERSION.SDK_INT < 26) {
                return typeface
            }

            val paintCache = z2.TypefaceCache.paintHolder
            if (typeface == null) {
                return null
            }
            val settings = axes.settings
            if (settings.isEmpty()) {
                return typeface
            }
            var paint: Paint? = paintCache.get()
            if (paint == null) {
                paint = Paint()
                paintCache.set(paint)
            }
            pdf.annotation.PlatformHelpers.clearFontVariation(paint)
            paint.setTypeface(typeface)
            val density: app.density.Density = c2.Densities.densityOf(context)
            val weightAdjustment: Int = app.util3.BaseEncoder.getFontWeightAdjustment(context)
            val variationSettings = if (weightAdjustment == 0) {
                l3.FontVariationBuilder.build(
                    settings,
                    null,
                    app.density.DensityWithConverter(density),
                    31
                )
            } else {
                buildString {
                    var didWeightAxis = false

                    settings.forEachIndexed { index, axis ->
                        val resolvedAxisValue =
                            if (axis.tag() == "wght") {
                                didWeightAxis = true
                                com.bumptech.glide.c_2.m(
                                    axis.value() + weightAdjustment,
                                    1f,
                                    1000f
                                )
                            } else {
                                axis.value()
                            }

                        if (index != 0) append(",")
                        append("'").append(axis.tag()).append("' ").append(resolvedAxisValue)
                    }

                    if (!didWeightAxis) {
                        val resolvedDefaultWeight =
                            com.bumptech.glide.c_2.m(
                                weightAdjustment + 400f,
                                1f,
                                1000f
                            )

                        if (settings.isNotEmpty()) {
                            append(",")
                        }
                        append("'wght' ")
                        append(resolvedDefaultWeight)
                    }
                }
            }

            pdf.annotation.PlatformHelpers.setFontVariation(paint, variationSettings)
            return paint.typeface
        }

        @JvmStatic
        fun singletonSet(any: Any?): Set<Any?> = Collections.singleton(any)

        @JvmStatic
        fun shadow(
            modifier: l1.PaintHolder,
            elevation: Float,
            shape: corners.Shape,
            ambient: Long,
            spot: Long,
            flags: Int,
        ): l1.PaintHolder {
            val clip = elevation > 0f
            val ambientColor = if ((flags and 8) != 0) s1.Colors.DEFAULT else ambient
            val spotColor = if ((flags and 16) != 0) s1.Colors.DEFAULT else spot
            return if (elevation <= 0f && !clip) {
                modifier
            } else {
                modifier.then(
                    ShadowGraphicsLayerElement(
                        elevation,
                        shape,
                        clip,
                        ambientColor,
                        spotColor
                    )
                )
            }
        }

        @JvmStatic
        fun skipHeader(data: ParsableBitArray) {
            data.skipBits(3)
            data.skipBits(8)
            val nominalSlotTimePresent = data.readBit()
            val pbMessageTypePresent = data.readBit()
            if (nominalSlotTimePresent) {
                data.skipBits(5)
            }
            if (pbMessageTypePresent) {
                data.skipBits(6)
            }
        }

        @JvmStatic
        fun skipSegment(data: ParsableBitArray) {
            val mode: Int = data.readBits(2)
            var angleBits = 6
            if (mode == 0) {
                data.skipBits(6)
                return
            }
            var coordBits = 5
            val count: Int = readVariableLengthInt(data, 5, 8, 16) + 1
            if (mode == 1) {
                data.skipBits(count * 7)
                return
            }
            if (mode == 2) {
                val highPrecision = data.readBit()
                val scale = if (highPrecision) 1 else 5
                if (highPrecision) {
                    coordBits = 7
                }
                if (highPrecision) {
                    angleBits = 8
                }
                var index = 0
                while (index < count) {
                    var pitch: Int
                    if (data.readBit()) {
                        data.skipBits(7)
                        pitch = 0
                    } else {
                        if (data.readBits(2) == 3 && data.readBits(coordBits) * scale != 0) {
                            data.skipBit()
                        }
                        pitch = data.readBits(angleBits) * scale
                        if (pitch != 0 && pitch != 180) {
                            data.skipBit()
                        }
                        data.skipBit()
                    }
                    // A set flag here makes the next entry be skipped as well
                    if (pitch != 0 && pitch != 180 && data.readBit()) {
                        index++
                    }
                    index++
                }
            }
        }

        @JvmStatic
        fun readVariableLengthInt(
            data: ParsableBitArray,
            coordUnits: Int,
            pixelExtent: Int,
            angleUnits: Int
        ): Int {
            Assertions.checkArgument(Math.max(Math.max(coordUnits, pixelExtent), angleUnits) <= 31)

            val maxFiveBit = (1 shl coordUnits) - 1
            val maxNineBit = (1 shl pixelExtent) - 1

            com.bumptech.glide.c_2.k(com.bumptech.glide.c_2.k(maxFiveBit, maxNineBit), 1 shl angleUnits)

            if (data.bitsLeft() >= coordUnits) {
                var result = data.readBits(coordUnits)

                if (result == maxFiveBit) {
                    if (data.bitsLeft() < pixelExtent) return -1

                    val middle = data.readBits(pixelExtent)
                    result += middle

                    if (middle == maxNineBit) {
                        if (data.bitsLeft() < angleUnits) return -1

                        val third = data.readBits(angleUnits)
                        result += third
                    }
                }

                return result
            }

            return -1
        }

        @JvmStatic
        fun getResourceIdFromAttr(paramResId: Int, paramContext: Context): Int {
            val a = paramContext.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(paramResId))
            val resId = a.getResourceId(0, -1)
            a.recycle()
            return resId
        }

        @JvmStatic
        fun createStroke(width: Float, brush: Long): app.billing.StrokeStyle {
            return app.billing.StrokeStyle(width, s1.SolidColor(brush))
        }

        @JvmStatic
        fun wrapStringAsSet(s: String): m1.AndroidContentType {
            return m1.AndroidContentType(singletonSet(s))
        }

        @JvmStatic
        fun ContentInPopup(
            offsetProvider: t0.OffsetProvider,
            alignment: l1.AlignmentSpec,
            content: h1.ComposableLambda,
            composerArg: z0.ComposerBase,
            flags: Int
        ) {
            val composer = composerArg as z0.ComposerImpl
            composer.startRestartGroup(476043083)

            var dirty: Int
            if ((flags and 0x06) == 0) {
                val changed =
                    if ((flags and 8) == 0) composer.changed(offsetProvider) else composer.changedInstance(offsetProvider)
                dirty = (if (changed) 4 else 2) or flags
            } else {
                dirty = flags
            }
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(alignment)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 256 else 128)
            }

            if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val needRecreate = ((dirty and 0x70) == 32) or
                        !((dirty and 0xe) != 4 && ((dirty and 8) == 0 || !composer.changed(offsetProvider)))
                var positionProvider = composer.rememberedValue()
                if (needRecreate || positionProvider === z0.Composers.EMPTY) {
                    positionProvider = t0.HandlePositionProvider(alignment, offsetProvider)
                    composer.updateRememberedValue(positionProvider)
                }
                n3.Popups.popup(
                    positionProvider as t0.HandlePositionProvider,
                    null,
                    n3.PopupProperties(false, n3.SecureFlagPolicy.Inherit, false),
                    content,
                    composer,
                    ((dirty shl 3) and 0x1c00) or 0x180,
                    2
                )
            }

            val scopeUpdate: z0.ScopeUpdateScope? = composer.endRestartGroup()
            if (scopeUpdate != null) {
                scopeUpdate.updateScope = app.compose.lambdas.RestartLambda(offsetProvider, alignment, content, flags, 7)
            }
        }

        @JvmStatic
        fun createRoundedRect(
            topStart: Float,
            topEnd: Float,
            bottomEnd: Float,
            bottomStart: Float,
            cornerRadius: Long
        ): r1.RoundRectRegionState {
            val x = java.lang.Float.intBitsToFloat((cornerRadius shr 32).toInt())
            val y = java.lang.Float.intBitsToFloat((cornerRadius and 4294967295L).toInt())

            // The same radius is used for all four corners
            val packed = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(y).toLong() and 4294967295L)

            return r1.RoundRectRegionState(topStart, topEnd, bottomEnd, bottomStart, packed, packed, packed, packed)
        }

        @JvmStatic
        fun ContentWithLayoutDirection(
            content: t0.OffsetProvider,
            isRtl: Boolean,
            layoutDirection: h3.LayoutDir,
            allowRtl: Boolean,
            contentColor: Long,
            modifier: l1.PaintHolder,
            composerArg: z0.ComposerBase,
            flags: Int
        ) {
            var resolvedClipToContainer = contentColor
            val composer = composerArg as z0.ComposerImpl
            composer.startRestartGroup(-843755800)

            var dirty: Int
            if ((flags and 0x06) == 0) {
                val changed = if ((flags and 8) == 0) composer.changed(content) else composer.changedInstance(content)
                dirty = (if (changed) 4 else 2) or flags
            } else {
                dirty = flags
            }
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(isRtl)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(layoutDirection)) 256 else 128)
            }
            if ((flags and 0xC00) == 0) {
                dirty = dirty or (if (composer.changed(allowRtl)) 2048 else 1024)
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or 0x2000
            }
            if ((flags and 0x30000) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 131072 else 65536)
            }

            if ((dirty and 0x12493) == 74898 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                composer.startDefaults()
                val resolvedDirty: Int
                if ((flags and 1) != 0 && !composer.isDefaultsInvalid()) {
                    composer.skipToGroupEnd()
                    resolvedDirty = dirty and 0xe000.inv()
                } else {
                    resolvedDirty = dirty and 0xe000.inv()
                    resolvedClipToContainer = 9205357640488583168L
                }
                composer.endDefaults()

                val isLeft: Boolean
                if (isRtl) {
                    val handleWidth = t0.HandleSizes.WIDTH
                    isLeft = !((layoutDirection != h3.LayoutDir.Ltr || allowRtl) &&
                            (layoutDirection != h3.LayoutDir.Rtl || !allowRtl))
                } else {
                    val handleWidth = t0.HandleSizes.WIDTH
                    isLeft = !((layoutDirection == h3.LayoutDir.Ltr && !allowRtl) ||
                            (layoutDirection == h3.LayoutDir.Rtl && allowRtl))
                }

                val horizontalAlignment =
                    if (isLeft) l1.Alignment.TOP_END else l1.Alignment.TOP_START

                val providerFlags = resolvedDirty and 0xe
                val needRecreate = ((resolvedDirty and 0x70) == 32) or
                        (providerFlags == 4 || ((resolvedDirty and 8) != 0 && composer.changedInstance(content))) or
                        composer.changed(isLeft)

                var contentLambda = composer.rememberedValue()

                if (needRecreate || contentLambda === z0.Composers.EMPTY) {
                    contentLambda = t0.HandleSemantics(content, isRtl, isLeft)
                    composer.updateRememberedValue(contentLambda)
                }
                @Suppress("UNCHECKED_CAST")
                val baseModifier = s2.SemanticsModifiers.semantics(
                    modifier,
                    false,
                    contentLambda as Function1<Any?, Unit>
                )

                val viewConfig = composer.consume(app.flow.Locals.VIEW_CONFIGURATION) as app.flow.ViewConfig

                ContentInPopup(
                    content,
                    horizontalAlignment,
                    h1.ComposableLambdas.composableLambda(
                        280174801,
                        t0.HandleContent(viewConfig, resolvedClipToContainer, isLeft, baseModifier, content),
                        composer
                    ),
                    composer,
                    providerFlags or 0x180
                )
            }

            val scopeUpdate: z0.ScopeUpdateScope? = composer.endRestartGroup()
            if (scopeUpdate != null) {
                scopeUpdate.updateScope = t0.HandleRestarter(
                    content, isRtl, layoutDirection, allowRtl, resolvedClipToContainer, modifier, flags
                )
            }
        }

        @JvmStatic
        fun ContentWithOutline(
            modifier: l1.PaintHolder,
            action: Function0<*>,
            flag: Boolean,
            composerArg: z0.ComposerBase,
            flags: Int
        ) {
            val composer = composerArg as z0.ComposerImpl
            composer.startRestartGroup(2111672474)

            val dirty = (if ((flags and 0x06) == 0) ((if (composer.changed(modifier)) 4 else 2) or flags) else flags) or
                    (if (composer.changedInstance(action)) 32 else 16) or
                    (if (composer.changed(flag)) 256 else 128)

            if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                h0.Layouts.spacer(
                    l1.Alignment.withDrawing(
                        androidx.compose.foundation.layout.d_2.m(modifier, t0.HandleSizes.WIDTH, t0.HandleSizes.HEIGHT),
                        t0.HandleIconDrawer(action, flag)
                    ),
                    composer
                )
            }

            val scopeUpdate: z0.ScopeUpdateScope? = composer.endRestartGroup()
            if (scopeUpdate != null) {
                scopeUpdate.updateScope = t0.OutlineRestarter(modifier, action, flag, flags)
            }
        }

        // Waits until an event of a matching type arrives whose changes are all pressed and unconsumed
        @JvmStatic
        suspend fun awaitAllReady(scope: e2.PointerEventScope): Any? {
            while (true) {
                val event = scope.awaitEvent() as e2.PointerEvent
                val type = event.type
                val changes = event.changes as List<*>
                if ((type and 0x42) != 0) {
                    var allReady = true
                    val size = changes.size
                    for (i in 0 until size) {
                        val change = changes[i] as e2.PointerChange
                        if (change.isConsumed() || change.isCanceled || !change.isPressed) {
                            allReady = false
                            break
                        }
                    }
                    if (allReady) {
                        return changes[0]
                    }
                }
            }
        }

        /** The name the Koin module definitions use for getKoinContext. */
        @JvmStatic
        fun androidContext(scope: org.koin.core.scope.Scope): Context = getKoinContext(scope)

        @JvmStatic
        fun getKoinContext(paramTreeNode: org.koin.core.scope.Scope): Context {
            try {
                val context = paramTreeNode.get<Context>(
                    Context::class,
                    null,
                    null
                )
                return context as Context
            } catch (e: org.koin.core.error.NoDefinitionFoundException) {
                throw org.koin.android.error.MissingAndroidContextException(
                    "Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration."
                )
            }
        }

        @JvmStatic
        fun ifNotEmpty(builder: vm.SetBuilder): vm.SetBuilder {
            val backing = builder.backing
            backing.build()
            return if (backing.size > 0) builder else vm.SetBuilder.EMPTY
        }

        @JvmStatic
        fun computeTagValue(halfStarView: ratingview.HalfStarView, stepSize: Float, x: Float): Float {
            val left = halfStarView.getLeft()
            val width = halfStarView.getWidth()
            val tag = halfStarView.getTag() as Int
            if (decimalFormat == null) {
                val decimalFormatSymbols = DecimalFormatSymbols(Locale.ENGLISH)
                decimalFormatSymbols.setDecimalSeparator('.')
                decimalFormat = DecimalFormat("#.##", decimalFormatSymbols)
            }
            val sRatio = java.lang.Float.parseFloat(decimalFormat!!.format(((x - left) / width).toDouble()))
            val stepped = Math.round(sRatio / stepSize) * stepSize
            val ceil =
                java.lang.Float.parseFloat(decimalFormat!!.format((tag - (1.0f - stepped)).toDouble()))
            return ceil
        }

        @JvmStatic
        fun createBlurMask(context: p1.DrawCacheScope, blurRadiusPx: Float): s1.AndroidImageBitmap {
            val maskBitmapSize = Math.ceil(blurRadiusPx.toDouble()).toFloat().toInt() * 2
            var maskBitmap = app.helpers.BlurCache.maskBitmap
            var maskCanvas = app.helpers.BlurCache.maskCanvas
            var maskDrawScope = app.helpers.BlurCache.maskDrawScope
            if (maskBitmap == null ||
                maskCanvas == null ||
                maskBitmapSize > maskBitmap.bitmap.width ||
                maskBitmapSize > maskBitmap.bitmap.height
            ) {
                maskBitmap = s1.GraphicsFactory.createBitmap(maskBitmapSize, maskBitmapSize, 1)
                app.helpers.BlurCache.maskBitmap = maskBitmap
                maskCanvas = s1.GraphicsFactory.createCanvas(maskBitmap)
                app.helpers.BlurCache.maskCanvas = maskCanvas
            }

            if (maskDrawScope == null) {
                maskDrawScope = u1.CanvasDrawScope()
                app.helpers.BlurCache.maskDrawScope = maskDrawScope
            }
            val drawParams = maskDrawScope.drawParams
            val layoutDirection = context.owner.getLayoutDirection()
            val bitmap = maskBitmap.bitmap
            val bitmapSize = app.helpers.BlurCache.sizeOf(bitmap.width.toFloat(), bitmap.height.toFloat())

            // Point the shared draw scope at the mask canvas, restoring its state afterwards
            val previousDensity = drawParams.density
            val previousLayoutDirection = drawParams.layoutDirection
            val previousCanvas = drawParams.canvas
            val previousSize = drawParams.size
            drawParams.density = context
            drawParams.layoutDirection = layoutDirection
            drawParams.canvas = maskCanvas
            drawParams.size = bitmapSize

            maskCanvas.save()
            u1.DrawScopes.drawRect(maskDrawScope, s1.Palette.FILL, maskDrawScope.currentSize(), 58)
            u1.DrawScopes.drawRect(
                maskDrawScope,
                s1.GraphicsFactory.color(4278190080L),
                app.helpers.BlurCache.sizeOf(blurRadiusPx, blurRadiusPx),
                120
            )
            u1.DrawScopes.drawCircle(
                maskDrawScope,
                s1.GraphicsFactory.color(4278190080L),
                blurRadiusPx,
                q7.Geometry.offsetOf(blurRadiusPx, blurRadiusPx),
                120
            )
            maskCanvas.restore()

            drawParams.density = previousDensity
            drawParams.layoutDirection = previousLayoutDirection
            drawParams.canvas = previousCanvas
            drawParams.size = previousSize

            return maskBitmap
        }

        @JvmStatic
        fun buildDatabase(context: Context, storage: Class<*>, databaseName: String?): q7.DatabaseBuilder {
            if (databaseName == null || databaseName.isBlank()) {
                throw IllegalArgumentException(
                    "Cannot build a database with null or empty name." +
                            " If you are trying to create an in memory database, use Room" +
                            ".inMemoryDatabaseBuilder"
                )
            }
            if (databaseName == ":memory:") {
                throw IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            }
            return q7.DatabaseBuilder(context, storage, databaseName)
        }

        @JvmStatic
        fun encodeNullable(enc: app.proto.MessageBuilder, ser: callbacks.Serializer, value: Any?) {
            if (ser.getDescriptor().isNullable()) {
                enc.encodeValue(ser, value)
                return
            }
            if (value == null) {
                enc.encodeNull()
                return
            }
            enc.encodeValue(ser, value)
        }

        @JvmStatic
        fun toAutofillTypes(androidTypes: m1.ContentType): Array<String> {
            @Suppress("UNCHECKED_CAST")
            val types = (androidTypes as m1.AndroidContentType).contentHints as Collection<String>
            return types.toTypedArray()
        }

        @JvmStatic
        fun copyUriToCache(
            uri: Uri,
            activity: app.ads.listing.BasePermissionActivity
        ): String? {
            val cursor = activity.contentResolver.query(uri, null, null, null, null)!!
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            var size: String? = null
            cursor.moveToFirst()
            val name = cursor.getString(nameIndex)
            size = cursor.getLong(sizeIndex).toString()
            cursor.close()
            var file = File(activity.cacheDir, lastNameSegment(name))
            val url = uri.toString()
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

            if (app.storage.FileExt.extension(file).length == 0) {

                val mPreferences = AppActivity.mimeTypeToPrefKey
                val fileExtension = app.util3.BaseEncoder.getFileExtension(activity, uri)
                val fileName = k7.Texts.join(".", fileExtension)
                val filePath = app.flow.ErrorMessages.concat(file.path, fileName)
                file = File(filePath)

                Log.e("File_Pathes2", mimeType.toString())
            }
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                inputStream = activity.contentResolver.openInputStream(uri)
                outputStream = FileOutputStream(file)
                // available() may report 0, so the buffer keeps a minimum size
                val bufferSize = Math.min(inputStream!!.available(), 1024 * 1024).coerceAtLeast(1024)
                val buffers = ByteArray(bufferSize)
                var read: Int
                while ((inputStream.read(buffers).also { read = it }) != -1) {
                    outputStream.write(buffers, 0, read)
                }
                Log.e("File Size", "Size " + file.length())
                inputStream.close()

                outputStream.close()
                Log.e("File_Pathes", "Path " + file.path)
                Log.e("File_Sizees", "Size " + file.length())

            } catch (e: Exception) {
                Log.e("Exception", e.toString())
                return null
            } finally {
                inputStream?.close()
                outputStream?.close()
            }

            return file.path
        }

        @JvmStatic
        fun copyUriToWhatsappDir(
            uri: Uri,
            activity: app.ads.listing.BasePermissionActivity
        ): String? {
            val cursor = activity.contentResolver.query(
                uri, arrayOf(
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE
                ), null, null, null
            )!!
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            var size: String? = null
            cursor.moveToFirst()
            val name = cursor.getString(nameIndex)
            size = cursor.getLong(sizeIndex).toString()
            cursor.close()

            val dir = File(app.flow.ErrorMessages.concat(activity.filesDir.toString(), "/whatsapp"))
            if (!dir.exists()) {
                dir.mkdir()
            }
            val file = File(app.flow.ErrorMessages.concat(activity.filesDir.toString(), "/whatsapp/", lastNameSegment(name)))
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                inputStream = activity.contentResolver.openInputStream(uri)
                outputStream = FileOutputStream(file)
                val buffers = ByteArray(1024)
                var read: Int
                while ((inputStream!!.read(buffers).also { read = it }) != -1) {
                    outputStream.write(buffers, 0, read)
                }
                inputStream.close()
                outputStream.close()
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
                return null
            } finally {
                inputStream?.close()
                outputStream?.close()
            }

            return file.path
        }

        // Keeps only the final segment of a provider-supplied display name
        private fun lastNameSegment(name: String): String {
            val segment = File(name.replace('\\', '/')).name
            return if (segment == "." || segment == "..") "_" else segment
        }

        @JvmStatic
        fun getDataColumn(
            activity: app.ads.listing.BasePermissionActivity,
            uri: Uri?,
            selection: String?,
            selectionArgs: Array<String>?
        ): String? {
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(column)
            try {
                cursor = activity.contentResolver.query(
                    uri!!, projection, selection, selectionArgs,
                    null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(index)
                }
            } finally {
                cursor?.close()
            }
            return null
        }

        @JvmStatic
        fun getFilePathFromUri(
            uri: Uri,
            activity: app.ads.listing.BasePermissionActivity
        ): String? {
            var filePath: String? = null
            val uriAuthority = uri.authority

            val isDocumentUri = DocumentsContract.isDocumentUri(activity, uri)

            if (isDocumentUri) {
                if ("com.android.externalstorage.documents" == uriAuthority) {
                    // ExternalStorageProvider
                    val documentId = DocumentsContract.getDocumentId(uri)!!
                    val split = documentId.split(":").toTypedArray()
                    val type = split[0]
                    val relativePath = k7.Texts.join("/", split[1])

                    if ("primary".equals(type, ignoreCase = true)) {
                        filePath = app.flow.ErrorMessages.concat(
                            Environment.getExternalStorageDirectory()
                                .toString(), relativePath
                        )
                        if (File(filePath).exists()) {
                            return filePath
                        }
                    }

                    filePath = app.flow.ErrorMessages.concat(
                        System.getenv("SECONDARY_STORAGE"),
                        relativePath
                    )
                    if (!File(filePath).exists()) {
                        filePath = app.flow.ErrorMessages.concat(
                            System.getenv("EXTERNAL_STORAGE"),
                            relativePath
                        )
                        File(filePath).exists()
                    }
                    if (filePath != "") {
                        return filePath
                    }
                }
                if ("com.android.providers.downloads.documents" == uriAuthority) {
                    // DownloadsProvider
                    val cursor =
                        activity.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            val fileName = cursor.getString(0)
                            val path = Environment.getExternalStorageDirectory()
                                .toString() + "/Download/" + fileName
                            if (!TextUtils.isEmpty(path)) {
                                return path
                            }
                        }
                    } finally {
                        cursor?.close()
                    }

                    val id = DocumentsContract.getDocumentId(uri)
                    if (!TextUtils.isEmpty(id)) {
                        if (id.startsWith("raw:")) {
                            return id.replaceFirst("raw:".toRegex(), "")
                        }
                        val contentUriPrefixesToTry = arrayOf(
                            "content://downloads/public_downloads",
                            "content://downloads/my_downloads"
                        )
                        for (contentUriPrefix in contentUriPrefixesToTry) {
                            val path = try {
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse(contentUriPrefix),
                                    java.lang.Long.valueOf(id)
                                )
                                getDataColumn(activity, contentUri, null, null)
                            } catch (e: NumberFormatException) {
                                uri.path!!.replaceFirst("^/document/raw:".toRegex(), "")
                                    .replaceFirst("^raw:".toRegex(), "")
                            }
                            if (path != null) return path

                        }
                    }

                } else if ("com.android.providers.media.documents" == uriAuthority) {
                    val docId = DocumentsContract.getDocumentId(uri)!!
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]

                    var contentUri: Uri? = null
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }

                    if (contentUri == null) return null
                    return getDataColumn(
                        activity, contentUri, "_id=?", arrayOf(
                            split[1]
                        )
                    )
                } else if ("com.google.android.apps.docs.storage" == uriAuthority) {
                    return copyUriToCache(uri, activity)
                } else if ("com.google.android.apps.docs.storage.legacy" == uriAuthority) {
                    return copyUriToCache(uri, activity)
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                return if ("com.google.android.apps.photos.content" == uriAuthority) {
                    uri.lastPathSegment
                } else if ("com.google.android.apps.docs.storage" == uriAuthority) {
                    copyUriToCache(uri, activity)
                } else if ("com.google.android.apps.docs.storage.legacy" == uriAuthority) {
                    copyUriToCache(uri, activity)
                } else if ("com.whatsapp.provider.media" == uriAuthority) {
                    copyUriToWhatsappDir(uri, activity)
                } else if ("com.google.android.gm" == uriAuthority) {
                    copyUriToWhatsappDir(uri, activity)
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    val cursor = activity.contentResolver.query(uri, null, null, null, null)!!
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    cursor.moveToFirst()
                    val name = cursor.getString(nameIndex)
                    cursor.getLong(sizeIndex).toString()
                    cursor.close()
                    val file = File(activity.filesDir, lastNameSegment(name))
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    try {
                        inputStream = activity.contentResolver.openInputStream(uri)
                        outputStream = FileOutputStream(file)
                        // available() may report 0, so the buffer keeps a minimum size
                        val bufferSize = Math.min(inputStream!!.available(), 1024 * 1024).coerceAtLeast(1024)
                        val buffers = ByteArray(bufferSize)
                        var read: Int
                        while ((inputStream.read(buffers).also { read = it }) != -1) {
                            outputStream.write(buffers, 0, read)
                        }
                        Log.e("File Size", "Size " + file.length())
                        inputStream.close()
                        outputStream.close()
                        Log.e("File Path", "Path " + file.path)
                        Log.e("File Size", "Size " + file.length())
                    } catch (e: Exception) {
                        Log.e("Exception", e.toString())
                        return null
                    } finally {
                        inputStream?.close()
                        outputStream?.close()
                    }
                    file.path
                } else {
                    getDataColumn(activity, uri, null, null)
                }
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path
            }

            return null
        }

        // Packs the drag coordinates into one long, x in the high bits
        @JvmStatic
        fun getDragPosition(dragEvent: app.dispatch.ItemInfo): Long {
            val event = dragEvent.platformEvent as DragEvent
            val x = event.x
            val y = event.y
            return (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(y).toLong() and 0xffffffffL)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getImageType(
            parsers: List<gb.HeaderParser>,
            `is`: InputStream?,
            byteArrayPool: layout.ArrayPool
        ): ImageType {
            return if (`is` == null) {
                ImageType.UNKNOWN
            } else {
                val toRestore = if (`is`.markSupported()) `is` else pb.MarkableStream(`is`, byteArrayPool)
                toRestore.mark(5242880)

                var type: ImageType
                val parsersSize = parsers.size
                for (i in 0 until parsersSize) {
                    val parser = parsers[i]

                    try {
                        type = parser.getType(toRestore)
                    } finally {
                        toRestore.reset()
                    }

                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }

                type = ImageType.UNKNOWN
                type
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getImageTypeFromBuffer(
            parsers: List<gb.HeaderParser>,
            byteBuffer: ByteBuffer?
        ): ImageType {
            return if (byteBuffer == null) {
                ImageType.UNKNOWN
            } else {
                val parsersSize = parsers.size
                for (i in 0 until parsersSize) {
                    val parser = parsers[i]
                    val type =
                        try {
                            parser.getTypeFromBuffer(byteBuffer)
                        } finally {
                            val bufferPool = cc.BufferPools.REFERENCE
                            (byteBuffer as Buffer).position(0)
                        }

                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }

                ImageType.UNKNOWN
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun indexOfParser(
            parsers: List<gb.HeaderParser>,
            `is`: InputStream?,
            byteArrayPool: layout.ArrayPool
        ): Int {
            return if (`is` == null) {
                -1
            } else {
                val toRestore = if (`is`.markSupported()) `is` else pb.MarkableStream(`is`, byteArrayPool)
                toRestore.mark(5242880)

                var order = -1
                val parsersSize = parsers.size
                for (i in 0 until parsersSize) {
                    val parser = parsers[i]

                    try {
                        order = parser.getOrientation(toRestore, byteArrayPool)
                    } finally {
                        toRestore.reset()
                    }

                    if (order != -1) {
                        return order
                    }
                }

                -1
            }
        }

        @JvmStatic
        fun isPunctuation(cp: Int): Boolean {
            val type = Character.getType(cp)
            return (
                    type == Character.CONNECTOR_PUNCTUATION.toInt() ||
                            type == Character.DASH_PUNCTUATION.toInt() ||
                            type == Character.END_PUNCTUATION.toInt() ||
                            type == Character.FINAL_QUOTE_PUNCTUATION.toInt() ||
                            type == Character.INITIAL_QUOTE_PUNCTUATION.toInt() ||
                            type == Character.OTHER_PUNCTUATION.toInt() ||
                            type == Character.START_PUNCTUATION.toInt()
                    )
        }

        // True when all four corners share one radius with equal x and y parts
        @JvmStatic
        fun boolean(addressBits: r1.RoundRectRegionState): Boolean {
            val uTopRight = addressBits.topLeftCornerRadius
            return (uTopRight ushr 32) == (uTopRight and 0xFFFFFFFFL) &&
                    uTopRight == addressBits.topRightCornerRadius &&
                    uTopRight == addressBits.bottomRightCornerRadius &&
                    uTopRight == addressBits.bottomLeftCornerRadius
        }
    }
}
