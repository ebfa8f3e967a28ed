/*
 * View binding built by HeroPlansPaywallFragment.createBinding from the views it looks up (in this order).
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class HeroPlansBinding(
    private val rootView: ConstraintLayout,
    val closeBtn: ImageView,
    val ctaLabel: TextView,
    val ctaContainer: FrameLayout,
    val imgHero: ImageView,
    val packagesScroll: HorizontalScrollView,
    val packagesRow: LinearLayout,
    val rootLayout: ConstraintLayout,
    val headerSubtitle: TextView,
    val headerTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvTerms: TextView,
    val tvTrialThenPrice: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
