/*
 * Views of the intro screen (activity_intro): the pager of slides, its dots, the skip and next
 * controls and the native ad frame. IntroActivity looks the views up itself and passes them in.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class MergeSplitRvItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout adLayout;
    public final DotsIndicator dotsIndicator;
    public final Button nextButton;
    public final TextView skipTv;
    public final ViewPager2 viewPager;

    public MergeSplitRvItemBinding(ConstraintLayout rootView, FrameLayout adLayout, DotsIndicator dotsIndicator,
                                   Button nextButton, TextView skipTv, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.dotsIndicator = dotsIndicator;
        this.nextButton = nextButton;
        this.skipTv = skipTv;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
