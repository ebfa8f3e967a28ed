/*
 * Clickable text span that opens the privacy policy page for linkCode 0 and the terms page for any
 * other value, drawn in the primary color.
 */
package app.util

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import pdf.documentreader.pdfreader.documentviewer.R

class LegalLinkSpan(private val activity: Activity, private val linkCode: Int) : ClickableSpan() {
    override fun onClick(widget: View) {

        when(linkCode){

            0 -> {
                AppUtils.openCustomTab(activity, "https://apps.example/2021/12/privacy-policy.html")
            }

            else -> {
                AppUtils.openCustomTab(activity, "https://apps.example/2021/12/terms-conditions.html")
            }

        }
    }

    /**
     * Only the color is set and super is not called, so the default underline is not applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(activity, R.color.colorPrimary)
    }
}
