/*
 * Views of the file options sheet (options_bottomsheetview), under the names OptionsBottomSheet
 * reads.
 */
package es;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class OptionsBottomsheetviewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView FileVIewIMGV;
    public final TextView FileNameTV, FileDATETV, FileSizeTV;
    public final LinearLayout ShareLL, AddToFavLL, RemoveFromFavLL, GoogleDriveLL, DuplicateLL, RenameLL, DeleteLL,
            DeleteFromRecentLL, addtoShortcutLL, DetailLL;

    private OptionsBottomsheetviewBinding(LinearLayout root) {
        rootView = root;
        FileVIewIMGV = root.findViewById(R.id.FileVIew_IMGV);
        FileNameTV = root.findViewById(R.id.FileName_TV);
        FileDATETV = root.findViewById(R.id.FileDATE_TV);
        FileSizeTV = root.findViewById(R.id.FileSize_TV);
        ShareLL = root.findViewById(R.id.Share_LL);
        AddToFavLL = root.findViewById(R.id.AddToFav_LL);
        RemoveFromFavLL = root.findViewById(R.id.RemoveFromFav_LL);
        GoogleDriveLL = root.findViewById(R.id.GoogleDrive_LL);
        DuplicateLL = root.findViewById(R.id.Duplicate_LL);
        RenameLL = root.findViewById(R.id.Rename_LL);
        DeleteLL = root.findViewById(R.id.Delete_LL);
        DeleteFromRecentLL = root.findViewById(R.id.DeleteFromRecent_LL);
        addtoShortcutLL = root.findViewById(R.id.addtoShortcut_LL);
        DetailLL = root.findViewById(R.id.Detail_LL);
    }

    public static OptionsBottomsheetviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.options_bottomsheetview, parent, false);
        if (attach) parent.addView(root);
        return new OptionsBottomsheetviewBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
