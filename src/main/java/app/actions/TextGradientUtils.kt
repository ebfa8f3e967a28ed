/*
 * Paints a TextView's text with a two-color linear gradient shader spanning the measured text
 * width, or removes that shader; every call invalidates the view so it redraws. The width is
 * measured at call time, so the gradient must be applied again after the text changes. Colors go
 * through Color.parseColor, which throws IllegalArgumentException on a malformed string.
 */
package app.actions

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

fun clearTextGradient(textView: TextView) {
    textView.paint.shader = null
    textView.invalidate()
}

fun linearGradient(
    textView: TextView,
    startColor: String = "#FFF96262",
    endColor: String = "#FFFF7E2D"
) {
    val paint = textView.paint
    // Measures the whole string as one run, so multi-line text gets a single gradient across the
    // summed width.
    val textWidth = paint.measureText(textView.text.toString())
    // The gradient runs right to left: with a width of 200, x=200 gets startColor and x=0 gets
    // endColor; CLAMP repeats the edge colors past either end.
    val gradient = LinearGradient(
        textWidth, 0f, 0f, 0f,
        intArrayOf(
            Color.parseColor(startColor),
            Color.parseColor(endColor)
        ),
        null,
        Shader.TileMode.CLAMP
    )
    paint.shader = gradient
    textView.invalidate()
}

fun linearGradientHorizontal(
    textView: TextView,
    startColor: String = "#AD46FF",
    endColor: String = "#F6339A"
) {
    val paint = textView.paint
    val textWidth = paint.measureText(textView.text.toString())

    // Left to right: startColor sits at x=0 and endColor at the measured width.
    val gradient = LinearGradient(
        0f, 0f, textWidth, 0f,
        intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)),
        null,
        Shader.TileMode.CLAMP
    )

    paint.shader = gradient
    textView.invalidate()
}
