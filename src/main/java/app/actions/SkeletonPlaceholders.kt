/*
 * Shimmering placeholders the paywall screens show while their plans load: plan-card skeletons in
 * the packages row, skeleton rows in place of the top content, and a segment skeleton. clear stops
 * the shimmer and removes the placeholders; the screens restore their own views.
 */
package app.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.resources.PaywallLayoutIds
import com.facebook.shimmer.ShimmerFrameLayout

object SkeletonPlaceholders {

    fun showPlanCardSkeletons(
        layoutInflater: LayoutInflater,
        packagesSection: ViewGroup,
        packagesScroll: View?,
        contentRoot: View,
        useGridLayout: Boolean,
        count: Int = 3,
    ) {
        val layout = if (useGridLayout) PaywallLayoutIds.item_freetrial_plan_card_skeleton_horizontal
        else PaywallLayoutIds.item_freetrial_plan_card_skeleton
        packagesSection.removeAllViews()
        repeat(count) { packagesSection.addView(layoutInflater.inflate(layout, packagesSection, false)) }
        packagesSection.visibility = View.VISIBLE
        packagesScroll?.visibility = View.VISIBLE
    }

    fun showTopContentSkeleton(inflater: LayoutInflater, container: ViewGroup, root: View, contentViews: List<View>) {
        contentViews.forEach { it.visibility = View.GONE }
        container.removeAllViews()
        repeat(3) { container.addView(inflater.inflate(PaywallLayoutIds.item_paywall_top_content_skeleton_row, container, false)) }
        container.visibility = View.VISIBLE
    }

    fun clearTopContentSkeleton(container: ViewGroup) = clear(container)

    fun showSegmentSkeleton(inflater: LayoutInflater, container: ViewGroup, root: View) {
        container.removeAllViews()
        container.addView(inflater.inflate(PaywallLayoutIds.item_plan_segment_skeleton, container, false))
    }

    fun stopShimmer(group: ViewGroup) {
        (group as? ShimmerFrameLayout)?.stopShimmer()
        group.children.forEach { (it as? ShimmerFrameLayout)?.stopShimmer() }
    }

    fun clear(group: ViewGroup) {
        stopShimmer(group)
        group.removeAllViews()
    }
}
