/*
 * Views of the office viewer's options sheet (viewer_options_bottomsheetview), bound by
 * app.defaultreader.ViewerOptionsSheet, under the names it reads.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class ViewerOptionsBinding implements ViewBinding {
    private final View rootView;
    public final ImageView tvFileImage;
    public final TextView tvFileName, tvDate, tvSize;
    public final LinearLayout goToPageLayout, horizontalLayout, verticalLayout, printLayout, googleDriveLayout,
            addToFavLayout, removeFromFavLayout, duplicateLayout, renameLayout, detailLayout, deleteLayout;
    // The shortcut row, and the reading mode row.
    public final View view, viewDivider;
    public final SwitchCompat darkModeSwitch;

    private ViewerOptionsBinding(View root) {
        rootView = root;
        tvFileImage = root.findViewById(R.id.FileVIew_IMGV);
        tvFileName = root.findViewById(R.id.FileName_TV);
        tvDate = root.findViewById(R.id.FileDATE_TV);
        tvSize = root.findViewById(R.id.FileSize_TV);
        goToPageLayout = root.findViewById(R.id.GotoPage_LL);
        horizontalLayout = root.findViewById(R.id.readingMode_Horizontal_LL);
        verticalLayout = root.findViewById(R.id.readingMode_Vertical_LL);
        printLayout = root.findViewById(R.id.Print_LL);
        googleDriveLayout = root.findViewById(R.id.GoogleDrive_LL);
        addToFavLayout = root.findViewById(R.id.AddToFav_LL);
        removeFromFavLayout = root.findViewById(R.id.RemoveFromFav_LL);
        duplicateLayout = root.findViewById(R.id.Duplicate_LL);
        renameLayout = root.findViewById(R.id.Rename_LL);
        detailLayout = root.findViewById(R.id.Detail_LL);
        deleteLayout = root.findViewById(R.id.Delete_LL);
        view = root.findViewById(R.id.addtoShortcut_LL);
        viewDivider = root.findViewById(R.id.readingMode_LL);
        darkModeSwitch = root.findViewById(R.id.switch_dark_mode);
    }

    public static ViewerOptionsBinding bind(View view) {
        return new ViewerOptionsBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
