/*
 * Views of the file manager (activity_main_file_manager): toolbar with search, the tabs and pager
 * (Storage, All documents, Other) and the no-permission panel. MainFileManagerActivity looks them
 * up and passes them in (kind 1).
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class MainFileManagerBinding implements ViewBinding {
    public final int kind;
    private final ConstraintLayout rootView;
    public final LinearLayout noPermissionLL;
    public final ImageView searchIMG;
    public final TabLayout tabLayout;
    public final Toolbar toolbarActivity;
    public final TextView toolbarNameTV;
    public final View divider;
    public final ViewPager viewPager;

    public MainFileManagerBinding(ConstraintLayout rootView, LinearLayout noPermissionLL, ImageView searchIMG,
                                  TabLayout tabLayout, Toolbar toolbarActivity, TextView toolbarNameTV,
                                  View divider, ViewPager viewPager, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.noPermissionLL = noPermissionLL;
        this.searchIMG = searchIMG;
        this.tabLayout = tabLayout;
        this.toolbarActivity = toolbarActivity;
        this.toolbarNameTV = toolbarNameTV;
        this.divider = divider;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
