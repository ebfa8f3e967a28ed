/*
 * PlanCardRenderer2 calls PlanCardBinder2 (first-commit Java, app/actions/PlanCardBinder2.java)
 * with named arguments, which Kotlin allows only on Kotlin functions: these forward them in order.
 */
package app.actions

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import billing.PlanItem

internal object PlanCardBinderCalls {
    fun bindPlanDataHorizontal(
        tvName: TextView, tvPrice: TextView, tvMonthly: TextView, tvBilling: TextView,
        badgeContainer: View, tvSaveBadge: TextView, plan: PlanItem, resources: Resources,
    ) = PlanCardBinder2.INSTANCE.bindPlanDataHorizontal(tvName, tvPrice, tvMonthly, tvBilling, badgeContainer, tvSaveBadge, plan, resources)

    fun bindPlanData(
        tvPrice: TextView, tvMonthly: TextView, tvBilling: TextView,
        badgeContainer: View, tvSaveBadge: TextView, plan: PlanItem, resources: Resources,
    ) = PlanCardBinder2.INSTANCE.bindPlanData(tvPrice, tvMonthly, tvBilling, badgeContainer, tvSaveBadge, plan, resources)
}
