/*
 * Measures a child and draws a painter behind it, with the painter's intrinsic size scaled by
 * contentScale and positioned by alignment. Sizes and offsets travel as packed Long values, read
 * through SizeUtils or by shift and mask. During measurement, scaleConstraints raises the minimum
 * width and height to the scaled painter size unless both axes are fixed. The child is then
 * measured with those constraints and placed at the origin. The intrinsic queries return the
 * larger of the child's answer and the scaled painter size. draw scales the canvas size, aligns
 * it, draws the painter and then the content, and every scaling step goes through scaleSize, which
 * reads painter.intrinsicSize on each call.
 */
package ui.painter

import align.Alignment
import collections.EmptyMap
import db.IntSizeFactory
import draw.DrawModifier
import geometry.SizeUtils
import graphics.ColorFilter
import hashing.HashUtils
import layout.ContentScale
import layout.IntrinsicMeasurable
import layout.LayoutModifier
import layout.Measurable
import layout.MeasureResult
import layout.MeasureScope
import layout.ScaleFactorUtils
import mathutil.Rounding
import node.ContentDrawScope
import node.IntrinsicMeasureScope
import platform.BaseModifier
import sizes.SizeFactory
import unit.Constraints
import unit.constrainHeight
import unit.constrainWidth
import kotlin.math.max

class ContentPainterModifier(
    val painter: Painter,
    val alignment: Alignment,
    val contentScale: ContentScale,
    val alpha: Float,
    val colorFilter: ColorFilter?
) : BaseModifier(), LayoutModifier, DrawModifier {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The reported size is the child's own size, so the painter affects layout only through
        // the raised minimums; alignment is applied only in draw.
        val placeable = measurable.measure(constraints.scaleConstraints())
        return layout(placeable.width, placeable.height, EmptyMap.INSTANCE) {
            placeable.place(0, 0)
        }
    }

    /**
     * The painter's scaled width counts only when the painter reports an intrinsic size;
     * scaleConstraints only ever rewrites the minimums, so the height handed to the child equals
     * the given height.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        // 0x7FC00000_7FC00000L marks an unspecified intrinsic size.
        if (painter.intrinsicSize != 0x7FC00000_7FC00000L) {
            // Calculate the width given the height.
            val minWidth = measurable.minIntrinsicWidth(Constraints(maxHeight = height).scaleConstraints().maxHeight)
            // scaleSize returns the painter's intrinsic size times the content scale factor, using
            // the size built here only as the destination; a factor of 2 on a 100 by 50 painter
            // gives 200, which beats a child minimum of 20 below.
            val scaledSize = scaleSize(SizeFactory.size(minWidth.toFloat(), height.toFloat()))
            return max(Rounding.roundToInt(SizeUtils.getWidth(scaledSize)), minWidth)
        }
        // With no intrinsic painter size the child's answer is returned as is.
        return measurable.minIntrinsicWidth(height)
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        if (painter.intrinsicSize != 0x7FC00000_7FC00000L) {
            // Calculate the height given the width.
            val minHeight = measurable.minIntrinsicHeight(Constraints(maxWidth = width).scaleConstraints().maxWidth)
            val scaledSize = scaleSize(SizeFactory.size(width.toFloat(), minHeight.toFloat()))
            return max(Rounding.roundToInt(SizeUtils.getHeight(scaledSize)), minHeight)
        }
        return measurable.minIntrinsicHeight(width)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        if (painter.intrinsicSize != 0x7FC00000_7FC00000L) {
            // Calculate the width given the height.
            val maxWidth = measurable.maxIntrinsicWidth(Constraints(maxHeight = height).scaleConstraints().maxHeight)
            val scaledSize = scaleSize(SizeFactory.size(maxWidth.toFloat(), height.toFloat()))
            return max(Rounding.roundToInt(SizeUtils.getWidth(scaledSize)), maxWidth)
        }
        return measurable.maxIntrinsicWidth(height)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        if (painter.intrinsicSize != 0x7FC00000_7FC00000L) {
            // Calculate the height given the width.
            val maxHeight = measurable.maxIntrinsicHeight(Constraints(maxWidth = width).scaleConstraints().maxWidth)
            val scaledSize = scaleSize(SizeFactory.size(width.toFloat(), maxHeight.toFloat()))
            return max(Rounding.roundToInt(SizeUtils.getHeight(scaledSize)), maxHeight)
        }
        return measurable.maxIntrinsicHeight(width)
    }

    override fun ContentDrawScope.draw() {
        val canvasScope = canvasDrawScope
        // size is the painter's intrinsic size scaled against the canvas, so it can differ from
        // the canvas in either dimension; that gap is what alignment distributes.
        val size = scaleSize(canvasScope.size)
        ContentPainterConstants.marker
        val intSize = IntSizeFactory.intSize(
            Rounding.roundToInt(SizeUtils.getWidth(size)),
            Rounding.roundToInt(SizeUtils.getHeight(size))
        )
        val canvasSize = canvasScope.size
        val srcSize = IntSizeFactory.intSize(
            Rounding.roundToInt(SizeUtils.getWidth(canvasSize)),
            Rounding.roundToInt(SizeUtils.getHeight(canvasSize))
        )
        // Both sizes are rounded to whole pixels because align takes integer sizes, and the offset
        // comes back packed into one Long.
        val offset = alignment.align(intSize, srcSize, layoutDirection)
        // x sits in the upper 32 bits and y in the lower; toInt on the masked value keeps negative
        // offsets, so low bits 0xFFFFFFFF read as -1.
        val x = (offset shr 32).toInt().toFloat()
        val y = (offset and 0xffffffffL).toInt().toFloat()
        // Translate to the aligned position while the painter draws, then translate back.
        (canvasScope.drawState.canvas as org.chromium.net.b_2).q(x, y)
        painter.draw(this, size, alpha, colorFilter)
        (canvasScope.drawState.canvas as org.chromium.net.b_2).q(-x, -y)
        // The child content is drawn last, on top of the painter and after the reverse
        // translation, so it stays at the origin.
        drawContent()
    }

    private fun scaleSize(size: Long): Long {
        // Empty destinations short-circuit to 0L before the painter is consulted.
        if (SizeUtils.isEmpty(size)) {
            return 0L
        }
        val intrinsicSize = painter.intrinsicSize
        // Without an intrinsic size there is nothing to scale, so the destination is returned
        // unchanged.
        if (intrinsicSize == 0x7FC00000_7FC00000L) {
            return size
        }
        // Infinite or NaN intrinsic dimensions fall back to the destination size.
        val intrinsicWidth = SizeUtils.getWidth(intrinsicSize)
        val srcWidth = if (intrinsicWidth.isInfinite() || intrinsicWidth.isNaN()) {
            SizeUtils.getWidth(size)
        } else {
            intrinsicWidth
        }
        val intrinsicHeight = SizeUtils.getHeight(intrinsicSize)
        val srcHeight = if (intrinsicHeight.isInfinite() || intrinsicHeight.isNaN()) {
            SizeUtils.getHeight(size)
        } else {
            intrinsicHeight
        }
        val srcSize = SizeFactory.size(srcWidth, srcHeight)
        // An infinite intrinsic width with height 50 against a 200 by 100 destination gives a
        // source of 200 by 50, which contentScale then scales toward 200 by 100.
        return ScaleFactorUtils.times(srcSize, contentScale.computeScaleFactor(srcSize, size))
    }

    private fun Constraints.scaleConstraints(): Constraints {
        val hasBoundedWidth = this.hasBoundedWidth
        val hasBoundedHeight = this.hasBoundedHeight
        // Fixed constraints cannot be changed, so they are kept as they are.
        if (hasFixedWidth && hasFixedHeight) {
            return this
        }
        // If the current constraints have a fixed size, that size is the scaling reference frame.
        val hasFixedSize = hasFixedWidth || hasFixedHeight
        val hasBoundedSize = hasBoundedWidth && hasBoundedHeight
        val intrinsicSize = painter.intrinsicSize
        if (intrinsicSize == 0x7FC00000_7FC00000L) {
            return if (hasBoundedSize) {
                copy(minWidth = maxWidth, minHeight = maxHeight)
            } else {
                this
            }
        }

        // This point is reached only with at least one axis not fixed; bounded constraints with a
        // fixed axis then use maxWidth and maxHeight as the scaling destination.
        val size = if (hasFixedSize && hasBoundedSize) {
            val boundedSrcWidth = maxWidth.toFloat()
            val boundedSrcHeight = maxHeight.toFloat()
            scaleSize(SizeFactory.size(boundedSrcWidth, boundedSrcHeight))
        } else {
            val srcWidth = SizeUtils.getWidth(intrinsicSize)
            val srcHeight = SizeUtils.getHeight(intrinsicSize)
            val boundedSrcWidth = if (!srcWidth.isInfinite() && !srcWidth.isNaN()) {
                ContentPainterConstants.marker
                srcWidth.coerceIn(minWidth.toFloat(), maxWidth.toFloat())
            } else {
                // An infinite or NaN intrinsic dimension falls back to the minimum constraint on
                // that axis, and the height below does the same.
                minWidth.toFloat()
            }
            val boundedSrcHeight = if (!srcHeight.isInfinite() && !srcHeight.isNaN()) {
                ContentPainterConstants.marker
                srcHeight.coerceIn(minHeight.toFloat(), maxHeight.toFloat())
            } else {
                minHeight.toFloat()
            }
            scaleSize(SizeFactory.size(boundedSrcWidth, boundedSrcHeight))
        }

        val px = Rounding.roundToInt(SizeUtils.getWidth(size))
        val py = Rounding.roundToInt(SizeUtils.getHeight(size))
        // The scaled size is coerced into the current constraints.
        val width = constrainWidth(px, this)
        val height = constrainHeight(py, this)
        // Only the minimums change, so the child is measured at least as large as the scaled
        // painter size, kept within the incoming constraints by constrainWidth and
        // constrainHeight.
        return copy(minWidth = width, minHeight = height)
    }

    /**
     * alpha is compared with compareTo, so two NaN alphas count as equal.
     */
    override fun equals(other: Any?): Boolean = other === this ||
            other is ContentPainterModifier &&
            painter == other.painter &&
            alignment == other.alignment &&
            contentScale == other.contentScale &&
            alpha.compareTo(other = other.alpha) == 0 &&
            colorFilter == other.colorFilter

    override fun hashCode(): Int {
        val result = painter.hashCode()
        val result0 = (31 * result) + alignment.hashCode()
        val result1 = 31 * result0 + contentScale.hashCode()
        // alpha is mixed in through HashUtils.combineFloat, and the color filter is added last
        // without a multiplier, contributing 0 when null.
        val result2 = HashUtils.combineFloat(alpha, 31 * result1, 31)
        val result3 = result2 + (colorFilter?.hashCode() ?: 0)
        return result3
    }

    override fun toString(): String = "ContentPainterModifier(" +
            "painter=$painter, " +
            "alignment=$alignment, " +
            "contentScale=$contentScale, " +
            "alpha=$alpha, " +
            "colorFilter=$colorFilter" +
            ")"
}
