package app.files.coroutines;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

/**
 * Binding of a storage / other-files row (item_file): type icon, name, details line, arrow.
 */
public final class ItemFileBinding implements ViewBinding {
    private final View rootView;
    public final ImageView fileIcon, fileArrow, directoryIndicator;
    public final TextView fileName, fileDetails;

    // The image viewer's views (activity_image_viewer), which it looks up and passes in (kind 1).
    public final View ImageViewer, sharedIMG, toolbarActivity, toolbarNameTV;

    public ItemFileBinding(ConstraintLayout root, View imageViewer, View shareImage, View toolbar, View toolbarName,
                           int kind) {
        rootView = root;
        ImageViewer = imageViewer;
        sharedIMG = shareImage;
        toolbarActivity = toolbar;
        toolbarNameTV = toolbarName;
        fileIcon = fileArrow = directoryIndicator = null;
        fileName = fileDetails = null;
    }

    private ItemFileBinding(ConstraintLayout root) {
        ImageViewer = sharedIMG = toolbarActivity = toolbarNameTV = null;
        rootView = root;
        fileIcon = root.findViewById(R.id.folder_file_IMGV);
        fileArrow = directoryIndicator = root.findViewById(R.id.folder_arrow_IMGV);
        fileName = root.findViewById(R.id.file_name);
        fileDetails = root.findViewById(R.id.file_count);
    }

    public static ItemFileBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ItemFileBinding((ConstraintLayout) inflater.inflate(R.layout.item_file, parent, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
