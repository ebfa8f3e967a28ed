/*
 * Fills a plan card's views from a PlanItem and switches the card between its selected and
 * unselected look. bindPlanData sets the texts and decides per-month and badge visibility.
 * setPlanSelected swaps the content background, the check icon and the per-month selected state.
 * When theme colors are given for two specific selected drawables, it builds that background in
 * code. Neither call reads state set by the other.
 */
package app.actions

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import app.binding.PlanCardBinding
import app.resources.ColorRes
import app.resources.DrawableIds
import logging.LoggerRegistry
import billing.PlanItem
import theme.IapThemeColors

object PlanCardBinder {
    fun bindPlanData(
        binding: PlanCardBinding,
        item: PlanItem,
        threeCardEqualSpace: Boolean = false,
    ) {
        val badge = binding.badgeContainer
        val perMonth = binding.perMonthText
        val title = item.saveBadge

        binding.planTitle.text = item.title
        binding.priceText.text = item.price
        binding.periodText.text = item.period

        val l = LoggerRegistry.logger
        l.tag("PlanCardBinder")

        val perMonthLine = item.perMonth
        l.d("bindPlanData: threeCardEqualSpace:$threeCardEqualSpace, periodLabel:${item.period} perMonthLine:${item.perMonth}")
        // Non-blank text is shown. Outside equal-space layout, null or blank hides the line with
        // GONE. With threeCardEqualSpace, a blank non-null line is written as text, and null
        // becomes INVISIBLE, keeping its space so the three cards stay aligned.
        if (!perMonthLine.isNullOrBlank()) {
            perMonth.text = perMonthLine
            perMonth.visibility = View.VISIBLE
        } else {
            if (!threeCardEqualSpace)
                perMonth.visibility = View.GONE
            else if (perMonthLine != null)
                perMonth.text = perMonthLine
            else
                perMonth.visibility = View.INVISIBLE
        }

        // A null or blank save label hides the whole badge container.
        if (title.isNullOrBlank()) {
            badge.visibility = View.GONE
        } else {
            badge.visibility = View.VISIBLE
            binding.saveBadge.text = title
        }
    }

    fun setPlanSelected(
        binding: PlanCardBinding,
        selected: Boolean,
        selectedBg: Int,
        unselectedBg: Int,
        colors: IapThemeColors? = null,
    ) {
        val cardContent = binding.cardContent
        val checkIcon = binding.checkIcon
        val context = binding.rootLayout.context

        if (selected) {
            // The selection-color layer sits under a card_color fill inset 8dp at the bottom, so
            // only a bottom band of selection color shows. At density 2 that band is 16 px high
            // and the corners are 32 px.
            if (colors != null && selectedBg == DrawableIds.bg_freetrial_text_card_selected) {
                // Text card: selectionColor base layer under a card_color fill layer.
                val sc = colors.selectionColor
                val dp = context.resources.displayMetrics.density
                val r = 16f * dp  // 16dp corner radius
                val strokeLayer = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = r
                    setColor(sc)
                }
                val fillColor = context.getColor(ColorRes.card_color)
                val fillLayer = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = r
                    setColor(fillColor)
                }
                val ld = LayerDrawable(arrayOf(strokeLayer, fillLayer))
                val inset = (8f * dp).toInt()
                ld.setLayerInset(1, 0, 0, 0, inset)   // bottom-only inset yields a bottom border
                cardContent.background = ld
            } else if (colors != null && selectedBg == DrawableIds.bg_freetrial_media_card_selected) {
                val sc = colors.selectionColor
                val dp = context.resources.displayMetrics.density
                val r = 16f * dp
                // Stroke width is 2dp truncated to whole pixels but at least 1, so a density of
                // 0.4 gives 0.8, which becomes 1 px rather than 0.
                val strokePx = (2f * dp).toInt().coerceAtLeast(1)
                val fillColor = context.getColor(ColorRes.card_color)
                cardContent.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = r
                    setColor(fillColor)
                    setStroke(strokePx, sc)
                }
            } else {
                // Used whenever colors are null or the selected drawable is neither of the two
                // built in code.
                cardContent.setBackgroundResource(selectedBg)
            }
            checkIcon.visibility = View.VISIBLE
            checkIcon.setImageResource(DrawableIds.trial_selection_checked)
            // Null colors clear the tint and leave the icon's own color.
            checkIcon.imageTintList = colors?.let { ColorStateList.valueOf(it.selectionColor) }
        } else {
            // The unselected background is always the resource, even when colors were passed.
            cardContent.setBackgroundResource(unselectedBg)
            checkIcon.visibility = View.GONE
            // Reset tint so the icon doesn't retain the selection color when re-shown.
            checkIcon.imageTintList = null
        }

        // Keep the per-month label's selected state in sync with the card.
        binding.perMonthText.isSelected = selected
    }

}
