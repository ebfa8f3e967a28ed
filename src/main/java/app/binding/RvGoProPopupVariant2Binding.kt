/*
 * The rewarded-vs-pro popup's second layout (rewarded_vs_go_pro_popup_variant_2): the views the
 * popup looks up.
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class RvGoProPopupVariant2Binding(
    val rootLayout: ConstraintLayout,
    val btnCtaSlot0: FrameLayout,
    val btnCtaSlot1: FrameLayout,
    val ivBg: ImageView,
    val ivClose: ImageView,
    val rowFeatures: LinearLayout,
    val tvBody: TextView,
    val tvCancelAnytime: TextView,
    val tvCtaSlot0AdBadge: TextView,
    val tvCtaSlot0Label: AppCompatTextView,
    val tvCtaSlot1AdBadge: TextView,
    val tvCtaSlot1Label: AppCompatTextView,
    val tvHeadline: TextView,
    val tvPrivacyPolicy: TextView,
    val tvTerms: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
