/*
 * Restyles the three plan buttons of PurchasingActivity whenever the radio group's selection
 * changes. It ignores its arguments and checks isChecked on monthly, yearly and lifetime, in that
 * order. The first checked button gets the selected background and the other two get the
 * unselected one. The yearly badge is visible only while the yearly plan is checked, and if no
 * button is checked nothing changes.
 */
package app.purchase

import android.view.View
import android.widget.RadioGroup
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity

class PlanRadioListener(val activity: PurchasingActivity) :
    RadioGroup.OnCheckedChangeListener {

    /**
     * radioGroup and i are unused, so the checked state comes only from the binding, and the
     * earlier button in the order wins if two report checked.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        if (activity.binding.monthlyPlan.isChecked) {
            activity.binding.monthlyPlan.setBackgroundResource(R.drawable.purchase1_selected_bg)
            activity.binding.yearlyPlan.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.lifetimePlan.setBackgroundResource(R.drawable.purchase_unselected_bg)
            // INVISIBLE rather than GONE keeps the badge's space, so the surrounding layout does
            // not shift when the selection moves.
            activity.binding.yearlyBadge.visibility = View.INVISIBLE
        } else if (activity.binding.yearlyPlan.isChecked) {
            activity.binding.monthlyPlan.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.yearlyPlan.setBackgroundResource(R.drawable.purchase1_selected_bg)
            activity.binding.lifetimePlan.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.yearlyBadge.visibility = View.VISIBLE
        } else if (activity.binding.lifetimePlan.isChecked) {
            activity.binding.monthlyPlan.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.yearlyPlan.setBackgroundResource(R.drawable.purchase_unselected_bg)
            activity.binding.lifetimePlan.setBackgroundResource(R.drawable.purchase1_selected_bg)
            activity.binding.yearlyBadge.visibility = View.INVISIBLE
        }
    }
}
