/*
 * View binding built by FreeTrialEmojiPaywallFragment.createBinding from the views it looks up (in this order).
 */
package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class FreeTrialEmojiBinding(
    private val rootView: ConstraintLayout,
    val benefitsListContainer: LinearLayout,
    val bottomContainer: LinearLayout,
    val btnClose: ImageView,
    val btnStartFreeTrial: TextView,
    val dashedLine: ImageView,
    val dashedLine2: ImageView,
    val dashedLine3: ImageView,
    val ivStep1: ImageView,
    val ivStep2: ImageView,
    val ivStep3: ImageView,
    val ivStep4: ImageView,
    val llStep1Text: LinearLayout,
    val llStep2Text: LinearLayout,
    val llStep3Text: LinearLayout,
    val llStep4Text: LinearLayout,
    val timelineContainer: ConstraintLayout,
    val tvBottomSubSummary: TextView,
    val tvBottomSummary: TextView,
    val tvCancelAnytime: TextView,
    val tvDisclaimer: TextView,
    val tvHeaderTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvStep1Desc: TextView,
    val tvStep1Title: TextView,
    val tvStep2Desc: TextView,
    val tvStep2Title: TextView,
    val tvStep3Desc: TextView,
    val tvStep3Title: TextView,
    val tvStep4Desc: TextView,
    val tvStep4Title: TextView,
    val tvTerms: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
