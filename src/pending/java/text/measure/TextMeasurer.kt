/*
 * Measures the one-line width of text drawn with a given paint, caching every step. measureWidth
 * first tries boring-layout metrics from getMetrics. If none are available, it falls back to
 * Layout.getDesiredWidth on getStrippedText, rounded up, and pads the result when letter spacing
 * applies. Results are stored in fields, so changes to text or paint after the first call are not
 * seen.
 */
package text.measure

import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.MetricAffectingSpan
import kotlin.math.ceil
import spans.LetterSpacingEmSpan
import spans.LetterSpacingPxSpan
import textlayout.BoringLayout33

class TextMeasurer(
    val text: CharSequence,
    val paint: TextPaint,
    val textDirection: Int
) {
    /**
     * Null is a valid computed result, so metricsComputed separates "not yet computed" from
     * "computed and null".
     */
    private var metrics: BoringLayout.Metrics? = null

    private var strippedText: CharSequence? = null

    var metricsComputed = false

    fun getMetrics(): BoringLayout.Metrics? {
        if (!metricsComputed) {
            val textDir = textDirection
            val textDirectionHeuristic = OfficeChromePart.textDirectionHeuristic(textDir)
            // Below API 33, text the heuristic finds RTL gets null metrics, which sends
            // measureWidth to the getDesiredWidth path; BoringLayout.isBoring also returns null
            // for text that isn't boring.
            metrics = if (Build.VERSION.SDK_INT >= 33) {
                BoringLayout33.isBoring(text, paint, textDirectionHeuristic)
            } else if (!textDirectionHeuristic.isRtl(text, 0, text.length)) {
                BoringLayout.isBoring(text, paint, null)
            } else {
                null
            }
            metricsComputed = true
        }
        return metrics
    }

    /**
     * NaN marks "not measured yet"; any measured value, including 0, is returned directly
     * afterwards.
     */
    var measuredWidth: Float = Float.NaN

    var cachedWidth: Float = Float.NaN

    fun getStrippedText(): CharSequence {
        // drop character styles that don't affect metrics; the result is cached
        var result = strippedText
        if (result == null) {
            result = text
            // Metric-affecting spans are kept; the SpannableString copy is made lazily, only when
            // the first span needs removing, so text without such spans is returned as is.
            if (result is Spanned && result.hasSpan(CharacterStyle::class.java)) {
                val spanned = result
                val spans = spanned
                    .getSpans(0, result.length, CharacterStyle::class.java)
                if (!spans.isNullOrEmpty()) {
                    var sp: SpannableString? = null
                    for (span in spans) {
                        if (span !is MetricAffectingSpan) {
                            if (sp == null) {
                                sp = SpannableString(result)
                            }
                            sp.removeSpan(span)
                        }
                    }
                    if (sp != null) {
                        result = sp
                    }
                }
            }
            strippedText = result
        }
        return result
    }

    fun measureWidth(): Float {
        if (!measuredWidth.isNaN()) {
            return measuredWidth
        }

        var w: Float
        val metrics = getMetrics()
        // -1 flags "no boring metrics" for the fallback below.
        w = metrics?.width?.toFloat() ?: -1f
        if (w < 0) {
            // Rounded up so the text isn't clipped: a desired width of 37.2 becomes 38.
            w = ceil(
                Layout.getDesiredWidth(
                    getStrippedText(),
                    0,
                    getStrippedText().length,
                    paint
                ).toDouble()
            ).toFloat()
        }

        // A non-zero width is padded by 0.5f when the text carries letter
        // spacing spans or the paint has letter spacing.
        if (w != 0f) {
            if (text is Spanned && ((text as Spanned).hasSpan(LetterSpacingPxSpan::class.java) ||
                        (text as Spanned).hasSpan(LetterSpacingEmSpan::class.java))
            ) {
                // For example, a width of 38 becomes 38.5.
                w += 0.5f
            } else if (paint.letterSpacing != 0f) {
                w += 0.5f
            }
        }

        measuredWidth = w
        return measuredWidth
    }
}
