/*
 * Shows a toggle switch: a FrameLayout whose rounded background is the track and whose inflated
 * child is a thumb that slides horizontally. Colours come from the SDK theme or, failing that, a
 * brand colour resource, and XML attributes can override them along with duration, inset and thumb
 * size. onMeasure and onSizeChanged size the thumb. onLayout and every state change place and
 * colour it through applyCheckedState, which either animates or snaps. Clicks toggle the state
 * through setChecked, and the checked flag survives save and restore of instance state.
 */
package com.calnotec.inapp.sdk.ui.components

import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.StyleableIds
import app.resources.ViewIds
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import colors.ColorUtils
import app.resources.ColorRes

class CustomSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    // ── Style values ──────────────────────────────────────────────────────────────
    private var trackColorOn:  Int
    private var trackColorOff: Int
    private var thumbColorOn:  Int
    private var thumbColorOff: Int
    private var animationDuration: Long = 200L
    /**
     * NaN means no inset attribute was given; resolveInset then derives the inset from the height.
     */
    private var inset:             Float = Float.NaN
    private var thumbSize:         Float = 0f   // explicit size in px; 0 = derive from height and inset

    // ── State ─────────────────────────────────────────────────────────────────────
    internal var checked = false
    /**
     * Track colour now on screen, updated on every animation frame, so the next animation starts
     * where an interrupted one stopped.
     */
    private var currentTrackColor: Int

    internal val thumb: View

    // ── Callbacks ─────────────────────────────────────────────────────────────────
    private var onCheckedChange: ((Boolean) -> Unit)? = null

    val isChecked: Boolean get() = checked
    private val thumbColor: Int get() = if (checked) thumbColorOff else thumbColorOn

    init {
        // ── Defaults from runtime theme ───────────────────────────────────────────
        val defTrackOn: Int = runCatching {
            val theme = IapSdk.instance.iapTheme!!
            val primary = theme.primaryColor
            ColorUtils.colorPair(theme.primaryColor, theme.onPrimaryColor)
            theme.iconOnPrimaryColor
            ColorUtils.colorPair(ColorUtils.deriveColor(theme.primaryColor), null)
            ColorUtils.colorPair(ColorUtils.deriveColor(theme.primaryColor), theme.iconOnPrimaryColor)
            theme.selectionColor
            primary
        }.getOrElse { context.getColor(ColorRes.primary_brand_color) }.let { base ->
            val alpha = 0x33
            // Same RGB as the base color, alpha replaced by 0x33
            val a = alpha.coerceIn(0, 255)
            // Keeps the base colour's RGB and forces alpha to 0x33, e.g. 0xFF3366CC becomes
            // 0x333366CC.
            val r = ((base shr 16) and 0xFF).coerceIn(0, 255)
            val g = ((base shr 8)  and 0xFF).coerceIn(0, 255)
            val b = ((base)         and 0xFF).coerceIn(0, 255)
            (a shl 24) or (r shl 16) or (g shl 8) or b
        }

        val defTrackOff: Int = defTrackOn

        val defThumbOn: Int = runCatching {
            val theme = IapSdk.instance.iapTheme!!
            val primary = theme.primaryColor
            ColorUtils.colorPair(theme.primaryColor, theme.onPrimaryColor)
            theme.iconOnPrimaryColor
            ColorUtils.colorPair(ColorUtils.deriveColor(theme.primaryColor), null)
            ColorUtils.colorPair(ColorUtils.deriveColor(theme.primaryColor), theme.iconOnPrimaryColor)
            theme.selectionColor
            primary
        }.getOrElse { context.getColor(ColorRes.primary_brand_color) }

        // Opaque white.
        val defThumbOff: Int = 0xFFFFFFFF.toInt()

        trackColorOn  = defTrackOn
        trackColorOff = defTrackOff
        thumbColorOn  = defThumbOn
        thumbColorOff = defThumbOff
        currentTrackColor = defTrackOn

        // ── Inflate ───────────────────────────────────────────────────────────────
        LayoutInflater.from(context).inflate(PaywallLayoutIds.view_custom_switch, this, true)
        thumb = findViewById(ViewIds.thumb)

        // ── Base background + clip ────────────────────────────────────────────────
        background = (context.getDrawable(DrawableIds.bg_switch_base))

        // Clips the children to the background's outline, so the thumb cannot draw past the
        // rounded track.
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true

        // ── Parse attributes ──────────────────────────────────────────────────────
        attrs?.let {
            // The theme-derived defaults are the fallbacks, so any attribute left out keeps its
            // default colour.
            val typedArray = context.obtainStyledAttributes(it, StyleableIds.CustomSwitchView, 0, 0)

            checked = typedArray.getBoolean(StyleableIds.CustomSwitchView_cs_checked, false)
            trackColorOn  = typedArray.getColor(StyleableIds.CustomSwitchView_cs_trackColorOn,  defTrackOn)
            trackColorOff = typedArray.getColor(StyleableIds.CustomSwitchView_cs_trackColorOff, defTrackOff)
            thumbColorOn  = typedArray.getColor(StyleableIds.CustomSwitchView_cs_thumbColorOn,  defThumbOn)
            thumbColorOff = typedArray.getColor(StyleableIds.CustomSwitchView_cs_thumbColorOff, defThumbOff)
            animationDuration = typedArray.getInt(StyleableIds.CustomSwitchView_cs_duration, animationDuration.toInt()).toLong()
            if (typedArray.hasValue(StyleableIds.CustomSwitchView_cs_inset)) {
                inset = typedArray.getDimension(StyleableIds.CustomSwitchView_cs_inset, 0f)
            }
            if (typedArray.hasValue(StyleableIds.CustomSwitchView_cs_thumbSize)) {
                thumbSize = typedArray.getDimension(StyleableIds.CustomSwitchView_cs_thumbSize, 0f)
            }

            // The TypedArray must be recycled once all values are read.
            typedArray.recycle()
        }

        // ── Initial visual state ──────────────────────────────────────────────────
        currentTrackColor = if (checked) trackColorOn else trackColorOff

        // A tap toggles the state with animation and notifies the listener.
        setOnClickListener {
            setChecked(!checked)
        }
    }

    // ── Thumb size ────────────────────────────────────────────────────────────
    // If cs_thumbSize is explicitly set, use that.
    // Otherwise derive from height - 2×inset. Either is clamped to width - 2×inset and to at least 1px.
    private fun computeThumbSize(width: Int, height: Int): Float {
        // With height 48px, width 96px, density 3 and no inset: the inset is 48×0.125 = 6, clamped
        // to 6..18, so 6; heightFit = 36 and widthFit = 84, so the thumb is 36px.
        val insetPx   = resolveInset(height)
        val heightFit = maxOf(1f, height - insetPx * 2f)
        val widthFit  = maxOf(1f, width  - insetPx * 2f)
        val derived   = if (thumbSize > 0f) thumbSize else heightFit
        return minOf(derived, widthFit).let { if (it >= 1f) it else 1f }
    }

    private fun updateThumbSize(width: Int, height: Int) {
        // The size is truncated to whole pixels and kept at 1 or more.
        val size = computeThumbSize(width, height).toInt().coerceAtLeast(1)
        (thumb.layoutParams as LayoutParams).also { lp ->
            if (lp.width != size || lp.height != size) {
                lp.width  = size
                lp.height = size
                thumb.layoutParams = lp
            }
        }
    }

    private fun resolveInset(height: Int): Float {
        // An explicit negative inset becomes 0; a derived inset is 12.5% of the height, held
        // between 2dp and 6dp.
        return if (!inset.isNaN()) maxOf(0f, inset)
        else (height * 0.125f).coerceIn(2 * resources.displayMetrics.density, 6 * resources.displayMetrics.density)
    }

    internal fun applyCheckedState(animate: Boolean) {
        // No geometry can be computed before the view has a height; onLayout applies the state
        // once it does.
        if (height <= 0) return

        // Recompute thumb size in case layout changed
        val w     = width
        val h     = height
        val size  = if (w > 0 && h > 0) computeThumbSize(w, h).toInt().coerceAtLeast(1) else 1
        val start = resolveInset(h)
        // Continuing the example, width 96, size 36 and inset 6 give end = 54, so the thumb keeps
        // the same gap from both edges.
        val end   = width - size - start
        val targetX = if (checked) end else start
        val targetTrack = if (checked) trackColorOn  else trackColorOff
        val targetThumb = if (checked) thumbColorOn  else thumbColorOff

        if (animate) {
            // Thumb position animation
            thumb.animate()
                .translationX(targetX)
                .setDuration(animationDuration)
                .start()

            // Track background color animation
            val gradientDrawable = background.mutate() as GradientDrawable
            val trackAnimator = ValueAnimator.ofArgb(currentTrackColor, targetTrack).apply {
                addUpdateListener { animator ->
                    val color = animator.animatedValue as Int
                    gradientDrawable.setColor(color)
                    currentTrackColor = color
                }
            }

            // Thumb color animation
            val thumbAnimator = ValueAnimator.ofArgb(thumbColor, targetThumb).apply {
                addUpdateListener { animator ->
                    thumb.background.mutate().setTint(animator.animatedValue as Int)
                }
            }

            // Run both animators in parallel
            AnimatorSet().apply {
                playTogether(trackAnimator, thumbAnimator)
                setDuration(animationDuration.coerceAtLeast(0))
                start()
            }
        } else {
            // Snaps position and colours at once, with no transition.
            thumb.translationX = targetX

            val gradientDrawable = background.mutate() as GradientDrawable
            gradientDrawable.setColor(targetTrack)
            currentTrackColor = targetTrack

            thumb.background.mutate().setTint(targetThumb)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Every layout pass reapplies the current state without animation, so the thumb position
        // follows the new width.
        if (width > 0 && height > 0) {
            applyCheckedState(animate = false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Resize thumb to match available track space before layout
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        // The size from each spec can be an upper bound rather than the final size; onSizeChanged
        // resizes the thumb again when the real size arrives.
        if (w > 0 && h > 0) updateThumbSize(w, h)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // ── State save / restore ──────────────────────────────────────────────────────
    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            // The parent state is nested under its own key, so onRestoreInstanceState can pass it
            // back to the superclass unchanged.
            putParcelable("super", super.onSaveInstanceState())
            putBoolean("checked", checked)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            checked = state.getBoolean("checked")
            // The flag is set directly rather than through setChecked, so restoring never calls
            // the listener.
            currentTrackColor = if (checked) trackColorOn else trackColorOff
            super.onRestoreInstanceState(state.getParcelable("super"))

            // Posted because the view may have no height yet; applyCheckedState does nothing until
            // it has one.
            post { applyCheckedState(animate = false) }
            return
        }
        super.onRestoreInstanceState(state)
    }

    // ── Handle resize ─────────────────────────────────────────────────────────────
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            // An in-flight slide was aimed at a target computed for the old width, so it is
            // stopped before resizing.
            thumb.animate().cancel()
            if (w > 0 && h > 0) updateThumbSize(w, h)
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────────
    fun setChecked(newValue: Boolean, animate: Boolean = true, notify: Boolean = true) {
        // Setting the value it already has does nothing, and no listener is called.
        if (checked == newValue) return
        checked = newValue
        applyCheckedState(animate)
        // Passing notify = false lets callers set the state from code without triggering the
        // listener.
        if (notify) onCheckedChange?.invoke(checked)
    }

    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        // Replaces any previous listener; only one listener is kept.
        onCheckedChange = listener
    }
}
