package app.office

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import app.viewer.SlideshowRef
import com.britevan.officesdk.viewer.OfficeSlideshowView
import java.util.Locale

/**
 * Renders a [DisplayList] onto an Android [Canvas] and carries the per-renderer mutable state those
 * commands need: the reused scratch [Paint]/[Path]/[Matrix]/[RectF] objects (so draw does not
 * allocate) and the bitmap-derivation caches. The scratch objects are not thread safe.
 */
internal class PictureRenderer(
  /** Resolves font identifiers embedded in text paints to typefaces. */
  private val fonts: TypefaceFactory = TypefaceFactory { _, _, _ -> null },

  /** Supplies the bitmaps that image, blip fill and pattern fill commands refer to. */
  private val images: PageBitmapSource = PageBitmapSource { null },

  /**
   * Whether to synthesise bold and italic when the resolved typeface is not already such a face.
   */
  private val synthesizeStyle: Boolean = false,

  /** Nested pictures that an image command draws in place of a bitmap. */
  private val subPictures: PageProvider = PageProvider { null },

  /** Pages drawn by nested page references. */
  private val pages: PageSource = PageSource { null },
) {

  companion object {
    /** Locale applied to text runs flagged as Urdu. */
    private val URDU_LOCALE = Locale("ur", "PK")
  }

  /** Separate renderer for nested pictures, created on first use. */
  private val nestedRenderer: Lazy<PictureRenderer> = lazy {
    PictureRenderer(fonts, images, synthesizeStyle)
  }

  /** Source of the pre-rendered bitmaps and pictures drawn by boundary box commands. */
  var slideshow: SlideshowRef? = null

  private var nestingDepth = 0

  private var textBuffer = CharArray(256)

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var textLocaleIsRtl = false
  private val textLocale: Locale = paint.textLocale

  private val tempRect = RectF()
  private val path = Path()
  private val matrix = Matrix()
  private val transformMatrix = Matrix()
  private val matrixValues = FloatArray(9)
  private val radiiValues = FloatArray(8)

  /** Cache of scaled bitmaps, keyed by source index and target width and height. */
  private val scaledBitmapCache =
    java.util.HashMap<Long, android.graphics.Bitmap>()

  /**
   * Cache of the two-colour pattern bitmaps. The key holds the source bitmap index and both
   * colours, since fills sharing a source image may differ in colour.
   */
  private val tiledBitmapCache = java.util.HashMap<PatternKey, android.graphics.Bitmap>()

  /** Cache of images with their key colour made transparent, keyed by source index and key colour. */
  private val filteredBitmapCache =
    java.util.HashMap<Long, android.graphics.Bitmap>()

  fun setupPaint(list: DisplayList, opIndex: Int): Int {
    val paintIndex =
      list.buffer.getShort(list.getCommandOffset(opIndex) + 2).toInt() and 0xFFFF
    val buf = list.buffer
    val paintFlags = buf.getInt(list.getPaintOffset(paintIndex) + 8)
    val isStroke = (paintFlags and 2) != 0

    paint.reset()
    textLocaleIsRtl = false
    paint.isAntiAlias = true
    paint.color = buf.getInt(list.getPaintOffset(paintIndex))

    if (isStroke) {
      paint.style = Paint.Style.STROKE
      paint.strokeWidth = buf.getFloat(list.getPaintOffset(paintIndex) + 4)
      // Flag 0x80: dashed stroke.
      if ((paintFlags and 0x80) != 0) {
        paint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 10f)
      }
    } else {
      paint.style = Paint.Style.FILL
    }
    return paintIndex
  }

  /**
   * Builds [path] from the segment records stored in the float slots from [start] up to [end]:
   * each record is a segment type followed by its arguments. Returns false on an unknown type.
   */
  fun buildPath(list: DisplayList, start: Int, end: Int): Boolean {
    path.reset()
    var index = start
    while (index < end) {
      val t = list.getFloatValue(index).toInt(); index++
      val tmpRadii = radiiValues
      when (t) {
        0 -> { path.moveTo(list.getFloatValue(index), list.getFloatValue(index + 1)); index += 2 }
        1 -> { path.lineTo(list.getFloatValue(index), list.getFloatValue(index + 1)); index += 2 }
        2 -> { path.quadTo(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3)); index += 4 }
        3 -> { path.cubicTo(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3), list.getFloatValue(index + 4), list.getFloatValue(index + 5)); index += 6 }
        4 -> { path.close(); index += 0 }
        5 -> { path.addRect(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3), Path.Direction.CW); index += 4 }
        6 -> { // addOval
          tempRect.set(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3))
          path.addOval(tempRect, Path.Direction.CW); index += 4
        }
        7 -> { // addRoundRect
          tempRect.set(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3)); index += 4
          for (k in 0 until 8) { tmpRadii[k] = list.getFloatValue(index + k) }; index += 8
          path.addRoundRect(tempRect, tmpRadii, Path.Direction.CW)
        }
        8 -> { // arcTo
          tempRect.set(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3)); index += 4
          path.arcTo(tempRect, list.getFloatValue(index), list.getFloatValue(index + 1)); index += 2
        }
        20 -> { // addRect (CCW) - winding is fill-rule relevant
          path.addRect(list.getFloatValue(index), list.getFloatValue(index + 1),
              list.getFloatValue(index + 2), list.getFloatValue(index + 3), Path.Direction.CCW); index += 4
        }
        21 -> { // addOval (CCW) - winding is fill-rule relevant
          tempRect.set(list.getFloatValue(index), list.getFloatValue(index + 1),
              list.getFloatValue(index + 2), list.getFloatValue(index + 3)); index += 4
          path.addOval(tempRect, Path.Direction.CCW)
        }
        22 -> { // addRoundRect (CCW) - winding is fill-rule relevant
          tempRect.set(list.getFloatValue(index), list.getFloatValue(index + 1),
              list.getFloatValue(index + 2), list.getFloatValue(index + 3)); index += 4
          for (k in 0 until 8) { tmpRadii[k] = list.getFloatValue(index + k) }; index += 8
          path.addRoundRect(tempRect, tmpRadii, Path.Direction.CCW)
        }
        23 -> { path.setLastPoint(list.getFloatValue(index), list.getFloatValue(index + 1)); index += 2 }
        24 -> { // transform: read 2x3 matrix as 6 floats, assemble 9 for Matrix.setValues
          for (k in 0 until 6) matrixValues[k] = list.getFloatValue(index + k)
          matrixValues[6] = 0f; matrixValues[7] = 0f; matrixValues[8] = 1f
          transformMatrix.setValues(matrixValues); path.transform(transformMatrix); index += 6
        }
        25 -> { path.offset(list.getFloatValue(index), list.getFloatValue(index + 1)); index += 2 }
        26 -> { // arcTo, starting a new contour
          tempRect.set(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3)); index += 4
          path.arcTo(tempRect, list.getFloatValue(index), list.getFloatValue(index + 1), true); index += 2
        }
        27 -> { // addArc
          tempRect.set(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3)); index += 4
          path.addArc(tempRect, list.getFloatValue(index), list.getFloatValue(index + 1)); index += 2
        }
        28 -> { path.rMoveTo(list.getFloatValue(index), list.getFloatValue(index + 1)); index += 2 }
        29 -> { path.rLineTo(list.getFloatValue(index), list.getFloatValue(index + 1)); index += 2 }
        30 -> { path.rCubicTo(list.getFloatValue(index), list.getFloatValue(index + 1), list.getFloatValue(index + 2), list.getFloatValue(index + 3), list.getFloatValue(index + 4), list.getFloatValue(index + 5)); index += 6 }
        else -> return false
      }
    }
    return true
  }

  fun drawPictureCommands(canvas: Canvas, list: DisplayList) {
    // Saves opened by clip, transform and layer commands; ops 6 and 9 close one each, and any
    // still open are restored at the end.
    var saveDepth = 0

    val n = list.commandCount
    val buf = list.buffer
    for (i in 0 until n) {
      val op = list.getCommandShort(i)
      when (op) {
        1 -> { // rectangle
          setupPaint(list, i)
          tempRect.set(list.getCommandFloat4(i), list.getCommandFloat8(i), list.getCommandFloat12(i), list.getCommandFloat16(i))
          canvas.drawRect(tempRect, paint)
        }
        3 -> { // line
          val paintIndex = setupPaint(list, i)
          paint.style = Paint.Style.STROKE
          paint.strokeWidth = buf.getFloat(list.getPaintOffset(paintIndex) + 4)
          canvas.drawLine(list.getCommandFloat4(i), list.getCommandFloat8(i), list.getCommandFloat12(i), list.getCommandFloat16(i), paint)
        }
        5 -> { // clip rectangle
          canvas.save()
          saveDepth++
          canvas.clipRect(list.getCommandFloat4(i), list.getCommandFloat8(i), list.getCommandFloat12(i), list.getCommandFloat16(i))
        }
        6 -> { // restore
          if (saveDepth > 0) { canvas.restore(); saveDepth-- }
        }
        13 -> { // offscreen layer with an alpha of 0-255
          canvas.saveLayerAlpha(list.getCommandFloat4(i), list.getCommandFloat8(i), list.getCommandFloat12(i), list.getCommandFloat16(i), list.getCommandInt20(i).coerceIn(0, 255))
          saveDepth++
        }
        14 -> { // clip path, falling back to the bounds when the path cannot be built
          canvas.save()
          saveDepth++
          val dataStart = list.getCommandInt20(i)
          val clipVertexStartOffset = dataStart + 1
          if (buildPath(list, clipVertexStartOffset, list.getFloatValue(dataStart).toInt() + clipVertexStartOffset)) {
            canvas.clipPath(path)
          } else {
            canvas.clipRect(list.getCommandFloat4(i), list.getCommandFloat8(i), list.getCommandFloat12(i), list.getCommandFloat16(i))
          }
        }
        9 -> { // restore
          if (saveDepth > 0) { canvas.restore(); saveDepth-- }
        }
        4 -> { // image, or a nested picture in its place
          val nestedPage = subPictures.pageAt(list.getCommandInt20(i))
          if (nestedPage != null) {
            // Clip to the picture's slot and draw it offset into place.
            val nestedSave = canvas.save()
            canvas.clipRect(list.getCommandFloat4(i), list.getCommandFloat8(i), list.getCommandFloat12(i), list.getCommandFloat16(i))
            canvas.translate(list.getCommandFloat4(i), list.getCommandFloat8(i))
            nestedRenderer.value.drawPictureCommands(canvas, nestedPage)
            canvas.restoreToCount(nestedSave)
            continue
          }
          val bitmapIndex = list.getCommandInt20(i)
          var img = images.pageBitmap(bitmapIndex) ?: continue
          setupPaint(list, i)
          // Optional effect data: the float before the slot holds its length, the slot's first
          // float holds flags. bit0: a 4x5 ColorMatrix follows; bit1: a key colour follows.
          val fillSlot = list.getCommandInt24(i)
          var count = 0
          var flags = 0
          if (fillSlot > 0) {
            count = list.getFloatValue(fillSlot - 1).toInt()
            if (count > 0) flags = list.getFloatValue(fillSlot).toInt()
            if ((flags and 1) != 0 && count >= 1 + 20) {
              val matrix = FloatArray(20)
              for (k in 0 until 20) matrix[k] = list.getFloatValue(fillSlot + 1 + k)
              paint.colorFilter = ColorMatrixColorFilter(ColorMatrix(matrix))
            }
            // bit1: pixels within 10 of the key colour on each channel become transparent.
            if ((flags and 2) != 0 && count >= 1 + 21) {
              val sourceIndex = list.getCommandInt20(i)
              val keyArgb = list.getFloatBits(fillSlot + 21)
              val cacheKey = (sourceIndex.toLong() shl 32) or (keyArgb.toLong() and 0xFFFFFFFFL)
              val src = img
              val cached = filteredBitmapCache[cacheKey]
              if (cached != null) {
                img = cached
              } else {
                val rw = src.width; val rh = src.height; val pw = rw * rh
                val px = IntArray(pw)
                src.getPixels(px, 0, rw, 0, 0, rw, rh)
                val kr = (keyArgb shr 16) and 0xFF
                val kg = (keyArgb shr 8) and 0xFF
                val kb = keyArgb and 0xFF
                for (p in 0 until pw) {
                  val c = px[p]
                  if (kotlin.math.abs(kr - ((c shr 16) and 0xFF)) <= 10 &&
                      kotlin.math.abs(kg - ((c shr 8) and 0xFF)) <= 10 &&
                      kotlin.math.abs(kb - (c and 0xFF)) <= 10) px[p] = 0
                }
                img = android.graphics.Bitmap.createBitmap(px, rw, rh, android.graphics.Bitmap.Config.ARGB_4444)
                filteredBitmapCache[cacheKey] = img
              }
            }
            paint.isFilterBitmap = true
          }
          tempRect.set(list.getCommandFloat4(i), list.getCommandFloat8(i), list.getCommandFloat12(i), list.getCommandFloat16(i))
          canvas.drawBitmap(img, null, tempRect, paint)
        }
        2 -> { // text run
          var len = list.getCommandInt24(i) - list.getCommandInt20(i)
          if (len > 0) {
            // Copy the run's characters out of the list's text.
            val runStart = list.getCommandInt20(i)
            val runEnd = list.getCommandInt24(i)
            val runLength = runEnd - runStart
            val textLength = list.textLength
            if (runStart < 0 || runLength < 0 || runEnd > textLength) {
              throw DisplayListException("text run $runStart..$runEnd outside 0..$textLength", 0)
            }
            if (len > textBuffer.size) {
              var cap = 1
              while (cap in 1 until len) cap = cap shl 1
              textBuffer = CharArray(if (cap > 0) cap else len)
            }
            if (runLength > textBuffer.size) {
              throw IllegalArgumentException("destination holds ${textBuffer.size} chars, run needs $runLength")
            }
            val chars = list.text.duplicate()
            chars.position(runStart)
            chars.get(textBuffer, 0, runLength)

            // Trailing bell and line-break characters are not drawn.
            while (len > 0) {
              val c = textBuffer[len - 1]
              if (c != '\u0007' && c != '\n' && c != '\u000b' && c != '\u000c' && c != '\r') break
              len--
            }
            if (len <= 0) continue

            val paintIndex = setupPaint(list, i)
            val paintFlags = buf.getInt(list.getPaintOffset(paintIndex) + 8)
            paint.textSize = buf.getFloat(list.getPaintOffset(paintIndex) + 4)

            val wantsBold = (paintFlags and 4) != 0
            val wantsItalic = (paintFlags and 8) != 0
            var needsSkew = synthesizeStyle && wantsItalic

            if (synthesizeStyle) {
              // Bold and italic are synthesised unless a font was named and its face already has them.
              val typeface =
                fonts.create(
                  buf.getInt(list.getPaintOffset(paintIndex) + 12),
                  false,
                  false,
                )
              val resolved = buf.getInt(list.getPaintOffset(paintIndex) + 12) != 0 && typeface != null
              paint.typeface = typeface
              paint.isFakeBoldText = wantsBold && !(resolved && typeface?.isBold == true)
              if (resolved && wantsItalic && typeface?.isItalic == true) {
                needsSkew = false
              }
            } else {
              paint.typeface =
                fonts.create(
                  buf.getInt(list.getPaintOffset(paintIndex) + 12),
                  wantsBold,
                  wantsItalic,
                )
            }
            paint.isUnderlineText = (paintFlags and 16) != 0
            paint.isStrikeThruText = (paintFlags and 32) != 0

            val useTextRun = (paintFlags and 0x100) != 0
            val urdu = (paintFlags and 0x200) != 0
            // The paint's locale is only changed when the Urdu flag differs from the last run.
            if (urdu != textLocaleIsRtl) {
              paint.textLocale = if (urdu) URDU_LOCALE else textLocale
              textLocaleIsRtl = urdu
            }

            if (needsSkew) {
              // skew() shears about the origin, so move the pen position there first.
              val skewSave = canvas.save()
              canvas.translate(list.getCommandFloat4(i), list.getCommandFloat8(i))
              canvas.skew(if (wantsBold) -0.2f else -0.25f, 0f)
              if (useTextRun) {
                canvas.drawTextRun(textBuffer, 0, len, 0, len, 0f, 0f, true, paint)
              } else {
                canvas.drawText(textBuffer, 0, len, 0f, 0f, paint)
              }
              canvas.restoreToCount(skewSave)
            } else {
              val penX = list.getCommandFloat4(i)
              val penY = list.getCommandFloat8(i)
              if (useTextRun) {
                canvas.drawTextRun(textBuffer, 0, len, 0, len, penX, penY, true, paint)
              } else {
                canvas.drawText(textBuffer, 0, len, penX, penY, paint)
              }
            }

            if ((paintFlags and 64) != 0) {
              // Double strikethrough: two bars around the middle of the line box.
              val top = paint.ascent() + list.getCommandFloat8(i)
              val middle = kotlin.math.ceil(paint.descent() - paint.ascent()) / 2f + top
              val right = list.getCommandFloat12(i)
              paint.isUnderlineText = false
              canvas.drawRect(list.getCommandFloat4(i), middle - 3f, right, middle - 1f, paint)
              canvas.drawRect(list.getCommandFloat4(i), middle, right, middle + 2f, paint)
            }
          }
        }
        7 -> { // path
          val pathVertexStartOffset = list.getCommandInt20(i)
          if (!buildPath(list, pathVertexStartOffset, list.getCommandInt24(i) + pathVertexStartOffset)) continue
          setupPaint(list, i)
          canvas.drawPath(path, paint)
        }
        8 -> { // push a 2x3 transform
          canvas.save(); saveDepth++
          val matrixStartOffset = list.getCommandInt20(i)
          matrixValues[0] = list.getFloatValue(matrixStartOffset)
          matrixValues[1] = list.getFloatValue(matrixStartOffset + 1)
          matrixValues[2] = list.getFloatValue(matrixStartOffset + 2)
          matrixValues[3] = list.getFloatValue(matrixStartOffset + 3)
          matrixValues[4] = list.getFloatValue(matrixStartOffset + 4)
          matrixValues[5] = list.getFloatValue(matrixStartOffset + 5)
          matrixValues[6] = 0f; matrixValues[7] = 0f; matrixValues[8] = 1f
          matrix.setValues(matrixValues)
          canvas.concat(matrix)
        }
        10, 15 -> { drawGradient(canvas, list, i, withListPaint = op == 15) }
        11 -> { // bitmap fill
          val dataStart = list.getCommandInt20(i)
          val bitmapIndex = list.getFloatValue(dataStart).toInt()
          val targetW = list.getFloatValue(dataStart + 1).toInt()
          val targetH = list.getFloatValue(dataStart + 2).toInt()
          if (targetW <= 0 || targetH <= 0) continue
          val key = (bitmapIndex.toLong() shl 40) or (targetW.toLong() shl 20) or targetH.toLong()
          var scaled = scaledBitmapCache[key]
          if (scaled == null) {
            val src = images.pageBitmap(bitmapIndex) ?: continue
            scaled = android.graphics.Bitmap.createScaledBitmap(src, targetW, targetH, true)
            scaledBitmapCache[key] = scaled
          }
          // fields: tile direction (0 = tile, otherwise mirror) + alpha.
          val tileMode2 = if (list.getFloatValue(dataStart + 5) == 0f) android.graphics.Shader.TileMode.REPEAT else android.graphics.Shader.TileMode.MIRROR
          val bs = android.graphics.BitmapShader(scaled, tileMode2, tileMode2)
          matrix.reset()
          matrix.postTranslate(list.getFloatValue(dataStart + 3), list.getFloatValue(dataStart + 4))
          bs.setLocalMatrix(matrix)
          val blipVertexStartOffset = dataStart + 8
          buildPath(list, blipVertexStartOffset, list.getFloatValue(dataStart + 7).toInt() + blipVertexStartOffset)
          paint.reset(); paint.isAntiAlias = true; paint.style = Paint.Style.FILL
          paint.shader = bs
          paint.alpha = list.getFloatValue(dataStart + 6).toInt()
          canvas.drawPath(path, paint)
          paint.shader = null
        }
        16 -> { // two-colour pattern fill
          val dataStart = list.getCommandInt20(i)
          val sourceIndex = list.getFloatValue(dataStart).toInt()
          // The colours are stored as the raw bits of their float slots.
          val bg = list.getFloatBits(dataStart + 1)
          val fg = list.getFloatBits(dataStart + 2)
          val pkey = PatternKey(sourceIndex, bg, fg)
          var pScaled = tiledBitmapCache[pkey]
          if (pScaled == null) {
            val src = images.pageBitmap(sourceIndex) ?: continue
            val w = src.width
            val h = src.height
            if (w <= 0 || h <= 0) continue
            val px = IntArray(w * h)
            src.getPixels(px, 0, w, 0, 0, w, h)
            // Black pixels (ignoring alpha) take the first colour, all others the second.
            for (k in px.indices) px[k] = if ((px[k] and 0x00_FF_FF_FF) == 0) bg else fg
            pScaled = android.graphics.Bitmap.createBitmap(px, w, h, android.graphics.Bitmap.Config.ARGB_8888)
            tiledBitmapCache[pkey] = pScaled
          }
          val tmode = android.graphics.Shader.TileMode.REPEAT
          val ps = android.graphics.BitmapShader(pScaled, tmode, tmode)
          matrix.reset()
          matrix.postTranslate(list.getFloatValue(dataStart + 3), list.getFloatValue(dataStart + 4))
          ps.setLocalMatrix(matrix)
          val patternVertexStartOffset = dataStart + 6
          buildPath(list, patternVertexStartOffset, list.getFloatValue(dataStart + 5).toInt() + patternVertexStartOffset)
          paint.reset(); paint.isAntiAlias = true; paint.style = Paint.Style.FILL
          paint.shader = ps
          canvas.drawPath(path, paint)
          paint.shader = null
        }
        12 -> { // nested page reference, at most four levels deep
          if (nestingDepth >= 4) continue
          val nestedList = pages.pageAt(list.getCommandInt20(i)) ?: continue
          val nestedTx = list.getCommandFloat4(i)
          val nestedTy = list.getCommandFloat8(i)
          canvas.save()
          canvas.translate(nestedTx, nestedTy)
          nestingDepth++
          try {
            drawPictureCommands(canvas, nestedList)
          } finally {
            nestingDepth--
            canvas.restore()
          }
        }
        17 -> { // pre-rendered bitmap or picture held by the slideshow view
          val slippItem = slideshow
          if (slippItem != null) {
            val entryId = list.getCommandInt20(i).toLong() and 0xFFFFFFFFL or (list.getCommandInt24(i).toLong() shl 32)
            val owner = (slippItem.target as OfficeSlideshowView)
            with(owner) {
              val frame = frameState
              val bitmap = frame?.bitmaps?.get(entryId)
              val picture = frame?.pictures?.get(entryId)
              if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, frame!!.bounds, bitmapPaint)
              } else if (picture != null) {
                // Pictures are recorded offset by 4096 on both axes.
                val cs = canvas.save()
                canvas.translate(-4096f, -4096f)
                try {
                  canvas.drawPicture(picture)
                } finally {
                  canvas.restoreToCount(cs)
                }
              }
            }
          }
        }
      }
    }
    while (saveDepth > 0) { canvas.restore(); saveDepth-- }
  }

  /**
   * Fills the command's path with a linear or radial gradient. With [withListPaint] the command's
   * own paint is used, otherwise a plain anti-aliased fill.
   */
  fun drawGradient(
    canvas: Canvas,
    list: DisplayList,
    opIndex: Int,
    withListPaint: Boolean,
  ) {
    val dataStart = list.getCommandInt20(opIndex)
    val linear = list.getFloatValue(dataStart) == 0f
    val mirror = list.getFloatValue(dataStart + 1) == 0f
    // Radial gradients use (x1, y1) as the centre and x2 as the radius.
    val x1 = list.getFloatValue(dataStart + 2)
    val y1 = list.getFloatValue(dataStart + 3)
    val x2 = list.getFloatValue(dataStart + 4)
    val y2 = list.getFloatValue(dataStart + 5)
    val matrixOffset = dataStart + 6
    val count = list.getFloatValue(dataStart + 13).toInt()
    if (count < 2) return
    // The stop colours and positions occupy 2 * count float slots; read the last of them before
    // sizing the arrays so a count beyond the list's float data fails without allocating.
    val lastStopSlot = dataStart.toLong() + 14L + 2L * count - 1L
    if (lastStopSlot > Int.MAX_VALUE) return
    list.getFloatValue(lastStopSlot.toInt())
    val colors = IntArray(count)
    for (n in 0 until count) colors[n] = list.getFloatBits(dataStart + 14 + n)
    val positions: FloatArray = FloatArray(count)
    for (n in 0 until count) positions[n] = list.getFloatValue(dataStart + 14 + count + n)
    val mode = if (mirror) Shader.TileMode.MIRROR else Shader.TileMode.REPEAT
    val shader: Shader = if (linear) {
      LinearGradient(x1, y1, x2, y2, colors, positions, mode)
    } else {
      RadialGradient(x1, y1, x2, colors, positions, mode)
    }
    for (k in 0 until 6) matrixValues[k] = list.getFloatValue(matrixOffset + k)
    matrixValues[6] = 0f; matrixValues[7] = 0f; matrixValues[8] = 1f
    matrix.setValues(matrixValues)
    shader.setLocalMatrix(matrix)
    val pathCountSlot = dataStart + 14 + count * 2
    val gradientVertexStartOffset = pathCountSlot + 1
    buildPath(list, gradientVertexStartOffset, list.getFloatValue(pathCountSlot).toInt() + gradientVertexStartOffset)
    if (withListPaint) {
      setupPaint(list, opIndex)
    } else {
      paint.reset(); paint.isAntiAlias = true; paint.style = Paint.Style.FILL
    }
    paint.shader = shader
    paint.alpha = list.getFloatValue(dataStart + 12).toInt()
    canvas.drawPath(path, paint)
    paint.shader = null
    paint.pathEffect = null
  }

}
