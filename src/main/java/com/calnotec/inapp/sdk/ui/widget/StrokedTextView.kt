/*
 * Draws outlined text by keeping a second, stroke-styled TextView that mirrors this view's text
 * and is painted underneath the normal fill. The constructor reads stroke width and color from XML
 * attributes, widens the horizontal padding and copies gravity, size, typeface and font padding to
 * the inner view. Measuring copies the text across, layout sizes the inner view to this view's
 * bounds, and drawing paints the outline before the fill.
 */
package com.calnotec.inapp.sdk.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.resources.StyleableIds

class StrokedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var strokeWidth = 10f
    private var strokeColor = Color.parseColor("#E85E1E")

    // Drawn behind this view's own text to produce the outline.
    private val textView = TextView(context, attrs, defStyleAttr)

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, StyleableIds.StrokedTextView, defStyleAttr, 0)
            // The stroke width is read as a plain float with no unit conversion, and falls back to
            // 10 when the attribute is absent.
            strokeWidth = a.getFloat(StyleableIds.StrokedTextView_stroke, 10f)
            strokeColor = a.getColor(StyleableIds.StrokedTextView_strokeColor, strokeColor)
            a.recycle()
        }
        // A stroke spills half its width past the glyph edges, so each side gains half the width
        // plus one; for the default 10 that is (5 + 1) = 6 px. The inner view takes the same
        // padding, so the outline lines up with the fill.
        val px = (strokeWidth / 2 + 1f).toInt()
        setPadding(paddingLeft + px, paddingTop, paddingRight + px, paddingBottom)
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        textView.paint.apply {
            this.strokeWidth = this@StrokedTextView.strokeWidth
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        textView.setTextColor(strokeColor)
        textView.gravity = gravity
        // textSize is in pixels, while the float setter reads sp, so dividing by scaledDensity
        // keeps the same size; 48 px at scaledDensity 3 becomes 16 sp, which is 48 px again.
        textView.textSize = textSize / resources.displayMetrics.scaledDensity
        textView.typeface = typeface
        textView.includeFontPadding = includeFontPadding
    }

    override fun onDraw(canvas: Canvas) {
        // The outline goes first so the fill text is drawn over the inner half of the stroke.
        // Text set without a remeasure (a fixed size only invalidates) is copied across here.
        if (textView.text != this.text) textView.text = this.text
        textView.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        textView.layout(0, 0, right - left, bottom - top)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Text set after construction reaches the inner view here, on the next measure, or in
        // onDraw when no measure follows; the invalidate schedules a redraw with the new outline.
        if (textView.text != this.text) {
            textView.text = this.text
            this.postInvalidate()
        }
        textView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        textView.layoutParams = params
    }
}
