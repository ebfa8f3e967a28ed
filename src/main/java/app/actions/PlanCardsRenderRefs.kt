package app.actions

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner

/**
 * Views and helpers used to lay out the plan cards in the packages section.
 */
internal data class PlanCardsRenderRefs(
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val inflater: LayoutInflater,
    val resources: Resources,
    val lifecycleOwner: LifecycleOwner,
    val widthFallbackView: View,
    val verticalRevealParent: NestedScrollView? = null,
    val verticalRevealBottomClearancePx: Int = 0,
)
