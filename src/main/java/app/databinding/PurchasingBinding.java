/*
 * Views of the remove-ads purchase screen (activity_purchasing), which PurchasingActivity looks up
 * and passes in; the purchase listeners read the plan buttons as monthlyPlan / yearlyPlan /
 * lifetimePlan.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class PurchasingBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView termServiceTV, getitnowTV, privacyPolicyTV, trialPriceDecripTV, tvBullet2Text, tvBullet3Text;
    public final ImageView closeIMGV;
    public final RadioButton lifetimeRB, monthlyRB, yearlyRB, lifetimePlan, monthlyPlan, yearlyPlan;
    public final RadioGroup pricesRG;
    public final View view2, yearlyBadge;
    public final ViewPager viewPager;
    /** Same pager as viewPager (SwitchRunnable 23 reads binding.pager). */
    public final ViewPager pager;

    public PurchasingBinding(ConstraintLayout rootView, TextView termServiceTV, ImageView closeIMGV,
                             TextView getitnowTV, RadioButton lifetimeRB, RadioButton monthlyRB,
                             RadioGroup pricesRG, TextView privacyPolicyTV, TextView trialPriceDecripTV,
                             TextView tvBullet2Text, TextView tvBullet3Text, View view2, ViewPager viewPager,
                             RadioButton yearlyRB) {
        this.rootView = rootView;
        this.termServiceTV = termServiceTV;
        this.closeIMGV = closeIMGV;
        this.getitnowTV = getitnowTV;
        this.lifetimeRB = this.lifetimePlan = lifetimeRB;
        this.monthlyRB = this.monthlyPlan = monthlyRB;
        this.pricesRG = pricesRG;
        this.privacyPolicyTV = privacyPolicyTV;
        this.trialPriceDecripTV = trialPriceDecripTV;
        this.tvBullet2Text = tvBullet2Text;
        this.tvBullet3Text = tvBullet3Text;
        // The divider under the plans stands for the yearly plan's badge the listeners show or hide.
        this.view2 = this.yearlyBadge = view2;
        this.viewPager = viewPager;
        this.pager = viewPager;
        this.yearlyRB = this.yearlyPlan = yearlyRB;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
