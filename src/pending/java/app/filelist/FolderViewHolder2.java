/*
 * Finds two TextViews and two ImageViews inside the given view once, in the constructor, and keeps
 * them in final fields for later reuse.
 */
package app.filelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.g1_2;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class FolderViewHolder2 extends g1_2 {
    public final TextView fileName;
    public final TextView fileCount;
    public final ImageView folderIcon;
    public final ImageView arrowIcon;

    public FolderViewHolder2(View view) {
        super(view);
        // findViewById returns null for an id absent from the inflated layout, leaving that field
        // null.
        fileName = view.findViewById(R.id.file_name);
        fileCount = view.findViewById(R.id.file_count);
        folderIcon = view.findViewById(R.id.folder_file_IMGV);
        arrowIcon = view.findViewById(R.id.folder_arrow_IMGV);
    }
}
