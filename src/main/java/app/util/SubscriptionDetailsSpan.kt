/*
 * Clickable span that, when tapped, builds and shows a non-cancelable subscription details dialog
 * containing the given price text; the span is drawn in the primary color.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import pdf.documentreader.pdfreader.documentviewer.R

class SubscriptionDetailsSpan(private val activity: Activity, private val price: String) : ClickableSpan() {
    override fun onClick(widget: View) {

        val dialog = Dialog(activity)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_subscription_details)

        // The dialog spans the full width on a transparent background inset by 30 pixels on each
        // side, so a margin shows around its content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val color = Color.TRANSPARENT
        val background = ColorDrawable(color)
        val margin = 30
        val backgroundInset = InsetDrawable(background, margin)
        dialog.window?.setBackgroundDrawable(backgroundInset)

        dialog.window?.setGravity(Gravity.CENTER)

        // Both views must exist in dialog_subscription_details; otherwise findViewById yields null
        // and the calls below fail.
        val tv_bullet_3_text = dialog.findViewById<TextView>(R.id.tv_bullet_3_text)
        val tv_okBtn = dialog.findViewById<TextView>(R.id.tv_okBtn)

        tv_bullet_3_text.setText(price)

        // Back presses and outside taps cannot close the dialog, so closing it is left to this
        // listener.
        tv_okBtn.setOnClickListener(
            DialogClickListener(
                dialog,
                3)
        )

        dialog.setCancelable(false)
        dialog.show()

    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(activity, R.color.colorPrimary)
    }
}
