/*
 * Rebuilds a container of plan cards on every call: it clears the container, chooses a horizontal
 * scrolling row or a vertical stack, inflates one card per plan, binds its text through
 * PlanCardBinder2 and attaches a kind 0 ClickDispatcher so a tap hands that plan to onSelect.
 * CardWidthResolver gives the card width, and 12 dp separates cards. The selected look comes from
 * which layout is inflated, not from a later toggle, so a new selection only shows after render
 * runs again.
 */
package app.actions

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import billing.PlanItem
import app.actions.PlanCardBinderCalls as PlanCardBinder2
import pdf.documentreader.pdfreader.documentviewer.R

object PlanCardRenderer2 {

    /**
     * The container must already have layoutParams, because they are read and reassigned;
     * orientation and viewport settings are applied even when plans is empty.
     */
    fun render(
        rv: HorizontalScrollView,
        container: LinearLayout,
        inflater: LayoutInflater,
        resources: Resources,
        grid: View,
        layoutList: Boolean,
        plans: List<PlanItem>,
        selectedId: String?,
        onSelect: (PlanItem) -> Unit,
    ) {
        // Clearing first means repeated calls replace the cards instead of appending to them.
        container.removeAllViews()
        // A single plan always gets the vertical layout: one plan with layoutList true still gives
        // isList false.
        val isList = layoutList && plans.size > 1

        if (isList) {
            container.orientation = LinearLayout.HORIZONTAL
            val lp = container.layoutParams
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            container.layoutParams = lp
            // With fillViewport off, the wrap-content row can grow wider than the scroll view and
            // scroll; the vertical branch turns it on so the match-parent column fills the
            // viewport.
            rv.isFillViewport = false
        } else {
            container.orientation = LinearLayout.VERTICAL
            val lp = container.layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            container.layoutParams = lp
            rv.isFillViewport = true
        }

        // The return comes after layout setup so an empty list still leaves the right orientation,
        // and it keeps plans.last() from throwing on an empty list.
        if (plans.isEmpty()) return

        // With no selection the last plan counts as selected: plans weekly, monthly, yearly with
        // selectedId null highlight yearly. A selectedId matching no plan leaves every card
        // unselected.
        val resolvedId = selectedId ?: plans.last().id
        // The 12 dp gap is converted to pixels and truncated: density 2.75 gives 33, density 1.5
        // gives 18.
        val spacingPx = (resources.displayMetrics.density * 12f).toInt()

        // The row width resolver also receives the spacing, while the vertical resolver uses only
        // the scroll view and grid.
        val cardWidth = if (isList) {
            CardWidthResolver.resolveHalfViewportCardWidthPx(rv, grid, spacingPx)
        } else {
            CardWidthResolver.resolvePx(rv, grid)
        }

        for ((index, plan) in plans.withIndex()) {
            val isSelected = plan.id == resolvedId

            val itemView: FrameLayout = if (isList) {
                val v = inflater.inflate(
                    if (isSelected) R.layout.item_plan_card_selectable_horizontal
                    else R.layout.item_plan_card_un_selectable_horizontal,
                    container, false,
                )
                // Each lookup throws NullPointerException naming the missing id, so a layout
                // without a required view fails at render time instead of binding only part of the
                // card.
                val badgeContainer = v.findViewById<LinearLayout>(R.id.badgeContainer) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.badgeContainer)}")
                // Required by the card layout even though they are not bound here.
                v.findViewById<LinearLayout>(R.id.cardContent) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.cardContent)}")
                v.findViewById<ImageView>(R.id.ivCheck) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.ivCheck)}")
                v.findViewById<LinearLayout>(R.id.priceBlock) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.priceBlock)}")
                // Both card layouts must have a FrameLayout root, or this cast throws
                // ClassCastException.
                val card = v as FrameLayout
                val tvBilling = v.findViewById<TextView>(R.id.tvBillingNote) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvBillingNote)}")
                val tvMonthly = v.findViewById<TextView>(R.id.tvPerMonth) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvPerMonth)}")
                val tvName = v.findViewById<TextView>(R.id.tvPlanTitle) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvPlanTitle)}")
                val tvPrice = v.findViewById<TextView>(R.id.tvPrice) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvPrice)}")
                val tvSaveBadge = v.findViewById<TextView>(R.id.tvSaveBadge) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvSaveBadge)}")
                PlanCardBinder2.bindPlanDataHorizontal(
                    tvName = tvName,
                    tvPrice = tvPrice,
                    tvMonthly = tvMonthly,
                    tvBilling = tvBilling,
                    badgeContainer = badgeContainer,
                    tvSaveBadge = tvSaveBadge,
                    plan = plan,
                    resources = resources,
                )
                card
            } else {
                val v = inflater.inflate(
                    if (isSelected) R.layout.item_plan_card_selectable
                    else R.layout.item_plan_card_un_selectable,
                    container, false,
                )
                val badgeContainer = v.findViewById<LinearLayout>(R.id.badgeContainer) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.badgeContainer)}")
                // Required by the card layout even though they are not bound here.
                v.findViewById<LinearLayout>(R.id.cardContent) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.cardContent)}")
                v.findViewById<ImageView>(R.id.ivCheck) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.ivCheck)}")
                v.findViewById<LinearLayout>(R.id.priceBlock) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.priceBlock)}")
                val card = v as FrameLayout
                val tvBilling = v.findViewById<TextView>(R.id.tvBillingNote) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvBillingNote)}")
                val tvMonthly = v.findViewById<TextView>(R.id.tvPerMonth) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvPerMonth)}")
                val tvPrice = v.findViewById<TextView>(R.id.tvPrice) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvPrice)}")
                val tvSaveBadge = v.findViewById<TextView>(R.id.tvSaveBadge) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.tvSaveBadge)}")
                // The vertical binding takes no title view, unlike the horizontal one, which also
                // sets tvPlanTitle.
                PlanCardBinder2.bindPlanData(
                    tvPrice = tvPrice,
                    tvMonthly = tvMonthly,
                    tvBilling = tvBilling,
                    badgeContainer = badgeContainer,
                    tvSaveBadge = tvSaveBadge,
                    plan = plan,
                    resources = resources,
                )
                card
            }

            // Kind 0 makes the dispatcher call onSelect with this card's plan.
            itemView.setOnClickListener(ClickDispatcher(0, onSelect, plan))

            val params: LinearLayout.LayoutParams
            if (isList) {
                params = LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The gap goes only between cards: with three plans and 33 px spacing, the first
                // two get marginEnd 33 and the last gets none.
                if (index < plans.size - 1) params.marginEnd = spacingPx
            } else {
                params = LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Every card but the first gets the gap above it, so the stack has no leading
                // space.
                if (index > 0) params.topMargin = spacingPx
            }
            container.addView(itemView, params)
        }
    }
}
