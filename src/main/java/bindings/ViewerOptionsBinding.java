/*
 * Views of the PDF viewer's options sheet (viewer_options_bottomsheetview), which
 * app.dialogs.ViewerOptionsSheet looks up and passes in, under the names it reads.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ViewerOptionsBinding implements ViewBinding {
    private final NestedScrollView rootView;
    public final LinearLayout addToFavLL, deleteLL, detailLL, duplicateLL, googleDriveLL, gotoPageLL, printLL,
            removeFromFavLL, renameLL, addtoShortcutLL, readingModeHorizontalLL, readingModeLL, readingModeVerticalLL;
    public final TextView fileDATETV, fileNameTV, fileSizeTV;
    public final ImageView fileVIewIMGV;
    public final SwitchCompat switchDarkMode;
    public final View view;

    public ViewerOptionsBinding(NestedScrollView rootView, LinearLayout addToFavLL, LinearLayout deleteLL,
                                LinearLayout detailLL, LinearLayout duplicateLL, TextView fileDATETV,
                                TextView fileNameTV, TextView fileSizeTV, ImageView fileVIewIMGV,
                                LinearLayout googleDriveLL, LinearLayout gotoPageLL, LinearLayout printLL,
                                LinearLayout removeFromFavLL, LinearLayout renameLL, LinearLayout addtoShortcutLL,
                                LinearLayout readingModeHorizontalLL, LinearLayout readingModeLL,
                                LinearLayout readingModeVerticalLL, SwitchCompat switchDarkMode, View view) {
        this.rootView = rootView;
        this.addToFavLL = addToFavLL;
        this.deleteLL = deleteLL;
        this.detailLL = detailLL;
        this.duplicateLL = duplicateLL;
        this.fileDATETV = fileDATETV;
        this.fileNameTV = fileNameTV;
        this.fileSizeTV = fileSizeTV;
        this.fileVIewIMGV = fileVIewIMGV;
        this.googleDriveLL = googleDriveLL;
        this.gotoPageLL = gotoPageLL;
        this.printLL = printLL;
        this.removeFromFavLL = removeFromFavLL;
        this.renameLL = renameLL;
        this.addtoShortcutLL = addtoShortcutLL;
        this.readingModeHorizontalLL = readingModeHorizontalLL;
        this.readingModeLL = readingModeLL;
        this.readingModeVerticalLL = readingModeVerticalLL;
        this.switchDarkMode = switchDarkMode;
        this.view = view;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
