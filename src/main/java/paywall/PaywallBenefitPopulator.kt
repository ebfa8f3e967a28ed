/*
 * Fills a ViewGroup with paywall benefit views in one of two shapes: a vertical run of inflated
 * rows, or a grid of code-built horizontal LinearLayouts holding two cells each. Both entry points
 * clear the container before anything else and keep no state between calls. Every row or cell
 * loads its icon through loadPaywallBenefitIcon and sets the benefit's title; list rows also set
 * the description, but grid cells do not.
 */
package paywall

import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.billing3.ResolvedPaywallBenefit
import app.databinding.ItemValuePropBinding
import app.resources.PaywallLayoutIds
import app.resources.ViewIds
import app.rowbinding.ItemFreetrialBenefitBinding
import theme.IapThemeColors
import theme.ThemeDrawables

/**
 * Declarative binder for list-shaped paywall benefit containers.
 *
 * Two modes:
 *  - [BenefitRowType.FREETRIAL_ROW] / [BenefitRowType.VALUE_PROP_TICK_ROW] —
 *    one inflated row per benefit, see [populateLinearList].
 *  - [BenefitRowType.VALUE_PROP_GRID_CELL] — two benefits per code-built row, each cell shipping
 *    as an [ItemValuePropBinding], see [populateTwoColumnGrid].
 *
 * All modes recreate the container (rebuild on every call) and tolerate empty lists by leaving
 * the container cleared — caller decides when to show it.
 */
private fun ImageView.loadPaywallBenefitIcon(f: Fragment, b: ResolvedPaywallBenefit, t: ColorStateList? = null) =
    BenefitIconLoader.loadPaywallBenefitIcon(this, f, b, t)

internal object PaywallBenefitPopulator {

    /**
     * Inflates one row per [benefits] entry into [container].
     *
     * [rowType] must be [BenefitRowType.FREETRIAL_ROW] or [BenefitRowType.VALUE_PROP_TICK_ROW]. A
     * [BenefitRowType.VALUE_PROP_GRID_CELL] from this code path is a wiring error and throws;
     * the grid path goes through [populateTwoColumnGrid].
     */
    fun populateLinearList(
        fragment: Fragment,
        inflater: LayoutInflater,
        container: ViewGroup,
        benefits: List<ResolvedPaywallBenefit>,
        rowType: BenefitRowType,
    ) {
        // Clearing runs before the empty check, so an empty list still removes the rows from a
        // previous call.
        container.removeAllViews()
        if (benefits.isEmpty()) return

        when (rowType) {
            BenefitRowType.FREETRIAL_ROW -> {
                benefits.forEach { benefit ->
                    val row = ItemFreetrialBenefitBinding.bind(
                        inflater.inflate(PaywallLayoutIds.item_freetrial_benefit, container, false)
                    )
                    row.icon.loadPaywallBenefitIcon(fragment, benefit)
                    row.title.text = benefit.title
                    row.description.text = benefit.description
                    container.addView(row.root)
                }
            }
            BenefitRowType.VALUE_PROP_TICK_ROW -> {
                benefits.forEach { benefit ->
                    val row = inflater.inflate(PaywallLayoutIds.item_paywall_benefit, container, false)
                    // Each required child is looked up by id, and a missing one throws at once
                    // with the resource name instead of failing later on a null view.
                    val icon = row.findViewById<ImageView>(ViewIds.ivTick)
                        ?: throw missingView(row, ViewIds.ivTick)
                    val desc = row.findViewById<TextView>(ViewIds.tvDesc)
                        ?: throw missingView(row, ViewIds.tvDesc)
                    val title = row.findViewById<TextView>(ViewIds.tvTitle)
                        ?: throw missingView(row, ViewIds.tvTitle)
                    icon.loadPaywallBenefitIcon(fragment, benefit)
                    title.text = benefit.title
                    desc.text = benefit.description
                    container.addView(row)
                }
            }
            // error throws IllegalStateException, so passing the grid type here fails on every
            // call, even for a single benefit.
            BenefitRowType.VALUE_PROP_GRID_CELL -> error(
                "Use populateTwoColumnGrid for VALUE_PROP_GRID_CELL"
            )
        }
    }

    /**
     * Inflates one row of two `item_value_prop` cells per pair of [benefits] into [container].
     * Each cell's icon container is themed from [resources] / [colors] and its icon is tinted with
     * the colors' secondary icon color.
     *
     * Empty [benefits] is a no-op. The container is cleared first.
     */
    fun populateTwoColumnGrid(
        fragment: Fragment,
        inflater: LayoutInflater,
        container: ViewGroup,
        benefits: List<ResolvedPaywallBenefit>,
        rowMarginBottom: Int,
        resources: Resources,
        colors: IapThemeColors,
    ) {
        // The tint color is read once, but a new ColorStateList is built for each cell.
        val iconTintColor = colors.secondaryIconColor
        container.removeAllViews()
        if (benefits.isEmpty()) return

        // Benefits are consumed two at a time; with 5 benefits, i=0 pairs indices 0 and 1, i=2
        // pairs 2 and 3, and i=4 has only index 4, giving three rows.
        var i = 0
        while (i < benefits.size) {
            val row = LinearLayout(container.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Every row gets the bottom margin, including the last one.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { bottomMargin = rowMarginBottom }
            }

            // Left cell — always present.
            val leftCell = ItemValuePropBinding.inflate(inflater, row, false)
            val leftBenefit = benefits[i]
            ThemeDrawables.styleIconContainer(leftCell.iconContainer, resources, colors)
            leftCell.icon.loadPaywallBenefitIcon(fragment, leftBenefit, ColorStateList.valueOf(iconTintColor))
            leftCell.title.text = leftBenefit.title
            // Width 0 with weight 1 gives each cell half of the row's width.
            row.addView(leftCell.root, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

            // Right cell — present if there's a second benefit, otherwise an invisible spacer so
            // column widths stay balanced.
            val right = i + 1
            if (right < benefits.size) {
                val rightCell = ItemValuePropBinding.inflate(inflater, row, false)
                val rightBenefit = benefits[right]
                ThemeDrawables.styleIconContainer(rightCell.iconContainer, resources, colors)
                rightCell.icon.loadPaywallBenefitIcon(fragment, rightBenefit, ColorStateList.valueOf(iconTintColor))
                rightCell.title.text = rightBenefit.title
                row.addView(rightCell.root, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            } else {
                // The spacer has zero height and weight 1, so it fills the right half without
                // making the row taller.
                row.addView(View(container.context), LinearLayout.LayoutParams(0, 0, 1f))
            }

            container.addView(row)
            i += 2
        }
    }

    /** Error raised when a required child view is missing from an inflated row. */
    private fun missingView(row: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: ".plus(row.resources.getResourceName(id)))
}
