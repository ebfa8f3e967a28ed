/*
 * The gradient-text helper (ViewExtensionsKt, Java) as the Kotlin extension the discount screens
 * call.
 */
package app.billing3

import android.widget.TextView

fun TextView.applyHorizontalGradientText(startColor: Int, endColor: Int) =
    ViewExtensionsKt.applyHorizontalGradientText(this, startColor, endColor)
