/*
 * Restyles three plan radio buttons whenever the group's checked item changes. The checked button
 * gets the selected background, the other two get the unselected one, and the second plan's badge
 * is visible only while that plan is checked.
 */
package app.purchase.ui

import android.view.View
import android.widget.RadioGroup
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity

class PlanSelectionListener(private val activity: PurchasingActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The state is read from each button's isChecked flag, not from checkedId, and the first
        // checked button in this order wins; if none is checked, all backgrounds and the badge
        // stay as they were.
        if (activity.binding.firstPlanButton.isChecked) {
            activity.binding.firstPlanButton.setBackgroundResource(R.drawable.purchase1_selected_bg)
            activity.binding.secondPlanButton.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.thirdPlanButton.setBackgroundResource(R.drawable.purchase_unselected_bg)
            // INVISIBLE keeps the badge's space in the layout, so the buttons do not shift when it
            // toggles.
            activity.binding.secondPlanBadge.setVisibility(View.INVISIBLE)
        } else if (activity.binding.secondPlanButton.isChecked) {
            activity.binding.firstPlanButton.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.secondPlanButton.setBackgroundResource(R.drawable.purchase1_selected_bg)
            activity.binding.thirdPlanButton.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.secondPlanBadge.setVisibility(View.VISIBLE)
        } else if (activity.binding.thirdPlanButton.isChecked) {
            activity.binding.firstPlanButton.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.secondPlanButton.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.thirdPlanButton.setBackgroundResource(R.drawable.purchase1_selected_bg)
            activity.binding.secondPlanBadge.setVisibility(View.INVISIBLE)
        }
    }
}
