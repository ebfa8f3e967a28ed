/*
 * Views of the home screen (activity_main). MainActivity and the handlers that reach the home
 * screen (app.ui.main, the tab fragments, the bottom-navigation handler, BasePermissionActivity)
 * name several of them in their own ways; each name is kept as the callers read it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyCustomViews.MyCustomPagerView;
import pdf.documentreader.pdfreader.documentviewer.R;

public final class ActivityMainBinding implements ViewBinding {
    public final CoordinatorLayout btm;
    public final ConstraintLayout normalToolbarCL, titleLayout, headerLayout;
    public final RelativeLayout selectionModeRL, selectionLayout, selectionBar, searchRL;
    public final CheckBox selectAllCB, selectAllCheckBox;
    public final TextView noOfselectionTV, selectedCount, selectedCountText;
    public final ImageView shareIMG, deleteIMG, backIMGV, shortbyIMGV, sortLayout, settingIMGV;
    public final LottieAnimationView adLottie;
    public final TabLayout fileListingTabLayout, tabLayout;
    public final FrameLayout adFrameLayout, bannerLayout, nativeAdContainer, flAd, toolsContainer, loadingLayout;
    public final View dividerView, bannerDivider, bottomShadow;
    public final SwipeRefreshLayout mainSwipetoRefresh, swipeRefresh, swipeLayout;
    public final MyCustomPagerView vpPager, viewPager;
    public final LinearLayout noPermissionLL;
    public final Button allowPermBTN;
    public final BottomNavigationView bottomNavigationView, bottomNav, bottomNavigation;
    // BasePermissionActivity's names for the pager, the permission panel and the refresh layout.
    public final MyCustomPagerView x;
    public final LinearLayout p;
    public final SwipeRefreshLayout n;

    private ActivityMainBinding(CoordinatorLayout root) {
        btm = root;
        normalToolbarCL = titleLayout = headerLayout = root.findViewById(R.id.normalToolbar_CL);
        selectionModeRL = selectionLayout = selectionBar = root.findViewById(R.id.selectionMode_RL);
        searchRL = root.findViewById(R.id.search_RL);
        selectAllCB = selectAllCheckBox = root.findViewById(R.id.selectAll_CB);
        noOfselectionTV = selectedCount = selectedCountText = root.findViewById(R.id.noOfselection_TV);
        shareIMG = root.findViewById(R.id.share_IMG);
        deleteIMG = root.findViewById(R.id.delete_IMG);
        backIMGV = root.findViewById(R.id.back_IMGV);
        shortbyIMGV = sortLayout = root.findViewById(R.id.shortby_IMGV);
        settingIMGV = root.findViewById(R.id.setting_IMGV);
        adLottie = root.findViewById(R.id.adLottie);
        fileListingTabLayout = tabLayout = root.findViewById(R.id.fileListing_tabLayout);
        adFrameLayout = bannerLayout = nativeAdContainer = root.findViewById(R.id.adFrameLayout);
        flAd = root.findViewById(R.id.fl_ad);
        toolsContainer = root.findViewById(R.id.fragmentContainer);
        loadingLayout = root.findViewById(R.id.loadingLayout);
        dividerView = bannerDivider = root.findViewById(R.id.dividerView);
        bottomShadow = root.findViewById(R.id.bottomShadow);
        mainSwipetoRefresh = swipeRefresh = swipeLayout = n = root.findViewById(R.id.mainSwipetoRefresh);
        vpPager = viewPager = x = root.findViewById(R.id.vpPager);
        noPermissionLL = p = root.findViewById(R.id.noPermission_LL);
        allowPermBTN = root.findViewById(R.id.allowPerm_BTN);
        bottomNavigationView = bottomNav = bottomNavigation = root.findViewById(R.id.bottomNavigationView);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return btm;
    }
}
