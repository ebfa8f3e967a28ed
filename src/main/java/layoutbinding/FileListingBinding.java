/*
 * An R8-merged binding built by several screens from views they looked up themselves. Kind 6: the
 * file-listing screen (tabs, its toolbar binding, the pager). Kind 7: the exit sheet (ad frame,
 * cancel, exit). Kind 13: the info sheet. Kind 15 and the split-pages rows:
 * views of one paywall benefit slide (PaywallLayoutIds.item_trial_image_text_benefit_slide), kind 15
 * of an R8-merged binding: the icon (firstView), the description (secondView) and the title
 * (thirdView). FileListAdapter kind 1 looks the views up itself and passes them in.
 */
package layoutbinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyCustomViews.MyCustomPagerView;
import toolbars.ActivityBinding;

public final class FileListingBinding implements ViewBinding {
    public final int kind;
    private final View rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    // The split-pages adapter names the same three views firstChild, secondChild, thirdChild.
    public final View firstChild, secondChild, thirdChild;
    // The exit sheet's names.
    public final View adContainer, btnCancel, btnExit;
    // The file-listing screen's views (kind 6) and the names its page listener reads.
    public final TabLayout tabLayout;
    public final ActivityBinding activityBinding, toolbarLayout, toolbar;
    public final MyCustomPagerView pager, viewPager;
    // The names the file-listing callbacks read: the toolbar binding (also as the selection bar)
    // and the pager.
    public final ActivityBinding toolbarBinding, selectionBar;
    public final MyCustomPagerView pagerView;

    public FileListingBinding(View rootView, TabLayout tabLayout, ActivityBinding activityBinding,
                              MyCustomPagerView pager, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.firstView = this.firstChild = this.adContainer = tabLayout;
        this.secondView = this.secondChild = this.btnCancel = activityBinding.getRoot();
        this.thirdView = this.thirdChild = this.btnExit = pager;
        this.tabLayout = tabLayout;
        this.activityBinding = this.toolbarLayout = this.toolbar = activityBinding;
        this.pager = this.viewPager = this.pagerView = pager;
        this.toolbarBinding = this.selectionBar = activityBinding;
    }

    public FileListingBinding(View rootView, View firstView, View secondView, View thirdView, int kind) {
        this.adContainer = firstView;
        this.btnCancel = secondView;
        this.btnExit = thirdView;
        this.tabLayout = null;
        this.activityBinding = this.toolbarLayout = this.toolbar = null;
        this.pager = this.viewPager = this.pagerView = null;
        this.toolbarBinding = this.selectionBar = null;
        this.kind = kind;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.firstChild = firstView;
        this.secondChild = secondView;
        this.thirdChild = thirdView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
