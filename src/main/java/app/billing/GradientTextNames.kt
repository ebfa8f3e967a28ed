/*
 * The gradient-text helper under the package the full-screen discount screen imports it from.
 */
package app.billing

import android.widget.TextView
import app.billing3.applyHorizontalGradientText as gradient

fun TextView.applyHorizontalGradientText(startColor: Int, endColor: Int) = gradient(startColor, endColor)
