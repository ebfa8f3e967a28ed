/*
 * Paints a solid background and then a blurred, translucent glow shape on top of it. The shape's
 * coordinates are fixed in a 360×444 design space and are stretched to the view's real size
 * whenever that size changes. Both property setters call applyGlowPaintColor, which keeps
 * glowPaint's colour and opacity in step with them, so animateToColor only has to write glowColor
 * on each frame. Only one colour animation runs at a time: starting a new one cancels the old one,
 * and so does leaving the window.
 */
package com.calnotec.inapp.sdk.ui.components

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import app.resources.ColorRes

class AmbientGlowView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(ctx, attrs, defStyle) {

    /**
     * Only the RGB channels of this value are used, because applyGlowPaintColor replaces its alpha
     * with glowAlpha.
     */
    var glowColor: Int = ctx.getColor(ColorRes.freetrial_surface)
        set(value) { field = value; applyGlowPaintColor(); invalidate() }

    /**
     * Opacity as a fraction of full alpha: 0.08 becomes an alpha byte of (0.08 * 255).toInt() =
     * 20.
     */
    var glowAlpha: Float = 0.08f
        set(value) { field = value; applyGlowPaintColor(); invalidate() }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val glowPath = Path()

    private var glowAnimator: ValueAnimator? = null

    /**
     * Size of the space the glow path coordinates are written in; onSizeChanged divides the real
     * size by these values to get scale factors.
     */
    private val designWidth = 360f
    private val designHeight = 444f

    init {
        // BlurMaskFilter is not applied under hardware acceleration, so the view renders into a
        // software layer to make the blur visible.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Blur radius is 40dp in pixels, for example 120px at density 3.
        val blurRadius = 40f * resources.displayMetrics.density
        glowPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        applyGlowPaintColor()

        // Night mode is read once, at construction, so a later uiMode change leaves the background
        // as it is unless the view is recreated.
        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        backgroundPaint.color = if (isDark) Color.parseColor("#09090a") else Color.parseColor("#F7F7F7")
    }

    private fun applyGlowPaintColor() {
        val r = android.graphics.Color.red(glowColor)
        val g = android.graphics.Color.green(glowColor)
        val b = android.graphics.Color.blue(glowColor)
        glowPaint.color = android.graphics.Color.argb((glowAlpha * 255).toInt(), r, g, b)
    }

    /**
     * fromColor defaults to the glowColor at the moment of the call, so a new animation starts
     * from whatever colour is showing.
     */
    fun animateToColor(
        fromColor: Int = glowColor,
        toColor: Int,
        durationMs: Long = 600L,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        onEnd: (() -> Unit)? = null
    ) {
        // Cancelling fires the old animator's onAnimationEnd, which clears glowAnimator and runs
        // that animation's onEnd before the new animator is stored.
        glowAnimator?.cancel()
        val startColor = fromColor

        glowAnimator = ValueAnimator.ofArgb(startColor, toColor).apply {
            duration = durationMs
            setInterpolator(interpolator)
            // Every frame goes through the glowColor setter, which recolours the paint and
            // invalidates.
            addUpdateListener { animation ->
                glowColor = animation.animatedValue as Int
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    glowAnimator = null
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    fun cancelAnimation() {
        glowAnimator?.cancel()
        glowAnimator = null
    }

    /**
     * Stops a running animation so its frame updates no longer reach a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        // drawColor fills the whole canvas, so the glow is always composited over an opaque
        // background.
        canvas.drawColor(backgroundPaint.color)
        canvas.drawPath(glowPath, glowPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Scales are independent, e.g. 720×888 gives 2×2, while 720×444 stretches the shape only
        // horizontally.
        val scaleX = w / designWidth
        val scaleY = h / designHeight

        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY)
        val path = Path()

        // Some points lie outside 0..360 by 0..444, so parts of the shape fall beyond the view and
        // are clipped.
        path.moveTo(95.1709f, 48.3916f)
        path.cubicTo(44.2452f, 19.4195f, 31.0977f, -24.8711f, 30.8897f, -43.3949f)
        path.lineTo(-68.9643f, -64f)
        path.cubicTo(-69.3805f, -21.7491f, -72.2098f, 76.4895f, -80.1982f, 131.436f)
        path.cubicTo(-90.1836f, 200.12f, -5.30747f, 253.194f, 85.1854f, 230.091f)
        path.cubicTo(157.58f, 211.609f, 276.365f, 296.486f, 326.708f, 341.234f)
        path.cubicTo(378.923f, 377.449f, 480.733f, 421.657f, 470.248f, 308.765f)
        path.cubicTo(457.143f, 167.652f, 378.507f, 114.578f, 326.708f, 62.7527f)
        path.cubicTo(274.909f, 10.9277f, 158.828f, 84.6067f, 95.1709f, 48.3916f)
        path.close()

        // The path is built and scaled separately, then copied into glowPath, so onDraw never sees
        // a half-built shape.
        path.transform(matrix)
        glowPath.reset()
        glowPath.addPath(path)
    }
}
