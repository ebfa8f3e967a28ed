/*
 * Fills one plan card's texts from its PlanItem: name (horizontal cards only), price, the
 * per-month breakdown and the billing period; the savings badge shows only when the plan has one.
 */
package app.actions

import android.content.res.Resources
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import billing.PlanItem

internal object PlanCardBinder2 {
    fun bindPlanDataHorizontal(
        tvName: TextView, tvPrice: TextView, tvMonthly: TextView, tvBilling: TextView,
        badgeContainer: LinearLayout, tvSaveBadge: TextView, plan: PlanItem, resources: Resources,
    ) {
        tvName.text = plan.title
        bindPlanData(tvPrice, tvMonthly, tvBilling, badgeContainer, tvSaveBadge, plan, resources)
    }

    fun bindPlanData(
        tvPrice: TextView, tvMonthly: TextView, tvBilling: TextView,
        badgeContainer: LinearLayout, tvSaveBadge: TextView, plan: PlanItem, resources: Resources,
    ) {
        tvPrice.text = plan.price
        tvMonthly.text = plan.perMonth.orEmpty()
        tvMonthly.visibility = if (plan.perMonth.isNullOrBlank()) View.GONE else View.VISIBLE
        tvBilling.text = plan.period
        tvSaveBadge.text = plan.saveBadge.orEmpty()
        badgeContainer.visibility = if (plan.saveBadge.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
