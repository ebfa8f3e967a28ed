/*
 * Renders a paywall's plan cards from the screens' refs and config: PlanCardRenderer2 inflates
 * and binds one card per plan (the selected look comes from the layout it inflates), cardStyler
 * styles each card's binding, and a tap selects the plan, renders the cards again and reports the
 * new product id. updateSelection marks the selected card without rebuilding the row.
 */
package app.actions

import android.view.ViewGroup
import androidx.core.view.children
import app.binding.PlanCardBinding
import billing.PlanItem

internal object PlanCardRenderer {

    fun render(
        refs: PlanCardsRenderRefs,
        plans: List<PlanItem>,
        selectedProductId: String?,
        renderConfig: PlanCardsRenderConfig,
        skipAnimation: Boolean,
        onCardClick: (String) -> Unit,
        cardStyler: (PlanCardBinding, PlanItem, Boolean, Boolean) -> Any?,
        doOnPriceChange: (String) -> Unit,
    ) {
        PlanCardRenderer2.render(
            refs.packagesScroll, refs.packagesSection, refs.inflater, refs.resources,
            refs.widthFallbackView, renderConfig.isHorizontal, plans, selectedProductId,
        ) { plan ->
            onCardClick(plan.productId)
            render(refs, plans, plan.productId, renderConfig, true, onCardClick, cardStyler, doOnPriceChange)
            doOnPriceChange(plan.productId)
        }
        refs.packagesSection.children.forEachIndexed { i, card ->
            val plan = plans.getOrNull(i) ?: return@forEachIndexed
            cardStyler(PlanCardBinding.bind(card), plan, !skipAnimation, plan.productId == (selectedProductId ?: plans.last().productId))
        }
    }

    fun updateSelection(
        container: ViewGroup,
        plans: List<PlanItem>,
        selectedProductId: String?,
        renderConfig: PlanCardsRenderConfig,
        resources: android.content.res.Resources,
        cardStyler: Any?,
    ) {
        container.children.forEachIndexed { i, card -> card.isSelected = plans.getOrNull(i)?.productId == selectedProductId }
    }
}
