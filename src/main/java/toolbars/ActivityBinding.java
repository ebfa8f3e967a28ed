/*
 * Views of the file-listing screen's toolbar (the layout included as selection_activity_toolbar):
 * the normal bar (name, search, sort) and the selection bar (count, select all, share, delete).
 * FileListingActivity looks them up and passes them in; its page listener reads them under a second
 * set of names.
 */
package toolbars;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView deleteImage, deleteButton;
    public final TextView selectionCountText, subtitleText, selectedCountText;
    public final RelativeLayout normalModeLayout;
    public final ImageView searchImage, searchButton;
    public final CheckBox selectAllCheckBox;
    public final RelativeLayout selectionModeLayout;
    public final Toolbar selectionToolbar, toolbar;
    public final ImageView shareImage, shareButton;
    public final ImageView shortByImage, sortButton;
    public final TextView toolbarNameText, titleText;
    // The file-listing callbacks' names: the normal bar, the selection bar and its count.
    public final RelativeLayout defaultBar, selectionBar;
    public final TextView selectedCount;

    public ActivityBinding(ConstraintLayout rootView, ImageView deleteImage, TextView selectionCountText,
                           RelativeLayout normalModeLayout, ImageView searchImage, CheckBox selectAllCheckBox,
                           RelativeLayout selectionModeLayout, Toolbar selectionToolbar, ImageView shareImage,
                           ImageView shortByImage, TextView toolbarNameText) {
        this.rootView = rootView;
        this.deleteImage = this.deleteButton = deleteImage;
        this.selectionCountText = this.subtitleText = this.selectedCountText = selectionCountText;
        this.normalModeLayout = normalModeLayout;
        this.searchImage = this.searchButton = searchImage;
        this.selectAllCheckBox = selectAllCheckBox;
        this.selectionModeLayout = selectionModeLayout;
        this.selectionToolbar = this.toolbar = selectionToolbar;
        this.shareImage = this.shareButton = shareImage;
        this.shortByImage = this.sortButton = shortByImage;
        this.toolbarNameText = this.titleText = toolbarNameText;
        this.defaultBar = normalModeLayout;
        this.selectionBar = selectionModeLayout;
        this.selectedCount = selectionCountText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
