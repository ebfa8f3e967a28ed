/*
 * Renders a paywall's plan cards from the screens' refs and config: PlanCardRenderer2 inflates
 * and binds one card per plan (the selected look comes from the layout it inflates), the card
 * styler styles each card's binding, and a tap selects the plan, renders the cards again and
 * reports the new product id. The screens hand their callbacks in as their own function classes
 * (one- or zero-argument), so they are taken as functions of any arity. updateSelection marks the
 * selected card without rebuilding the row.
 */
package app.actions

import android.view.ViewGroup
import androidx.core.view.children
import app.binding.PlanCardBinding
import billing.PlanItem

internal object PlanCardRenderer {

    @Suppress("UNCHECKED_CAST")
    private fun Function<*>.call(vararg args: Any?) {
        when (this) {
            is Function4<*, *, *, *, *> -> (this as (Any?, Any?, Any?, Any?) -> Any?)(args[0], args[1], args[2], args[3])
            is Function1<*, *> -> (this as (Any?) -> Any?)(args[0])
            is Function0<*> -> this()
        }
    }

    fun render(
        refs: PlanCardsRenderRefs,
        plans: List<PlanItem>,
        selectedProductId: String?,
        renderConfig: PlanCardsRenderConfig,
        skipAnimation: Boolean,
        onCardClick: Function<*>,
        cardStyler: Function<*>,
        doOnPriceChange: Function<*>,
    ) {
        PlanCardRenderer2.render(
            refs.packagesScroll, refs.packagesSection, refs.inflater, refs.resources,
            refs.widthFallbackView, renderConfig.isHorizontal, plans, selectedProductId,
        ) { plan ->
            onCardClick.call(plan.productId)
            render(refs, plans, plan.productId, renderConfig, true, onCardClick, cardStyler, doOnPriceChange)
            doOnPriceChange.call(plan.productId)
        }
        val selected = selectedProductId ?: plans.lastOrNull()?.productId
        refs.packagesSection.children.forEachIndexed { i, card ->
            val plan = plans.getOrNull(i) ?: return@forEachIndexed
            if (cardStyler is Function4<*, *, *, *, *>) cardStyler.call(PlanCardBinding.bind(card), plan, !skipAnimation, plan.productId == selected)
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
