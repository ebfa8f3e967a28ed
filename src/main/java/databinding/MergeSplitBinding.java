/*
 * View binding of the merge / split / protect file picker (activity_merge_split), written by hand
 * with the names MergeSplitActivity, its click handler and observers, and the search watcher read:
 * toolbar (also mainToolbar), toolbarNameText, searchImage, searchToolbar, searchEditText (also
 * searchInput), clearTextImage (also clearButton), recyclerView, emptyView (also c, the
 * search filter's no-result layout), noPermissionLayout, bottomView and mergeButton.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class MergeSplitBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar, mainToolbar, searchToolbar;
    public final TextView toolbarNameText;
    public final ImageView searchImage, clearTextImage, clearButton;
    public final EditText searchEditText, searchInput;
    public final RecyclerView recyclerView;
    public final View emptyView, noPermissionLayout, bottomView;
    public final LinearLayout c;
    public final Button mergeButton;

    private MergeSplitBinding(LinearLayout root) {
        rootView = root;
        toolbar = mainToolbar = root.findViewById(R.id.merge_split_toolbar);
        toolbarNameText = root.findViewById(R.id.merge_split_title);
        searchImage = root.findViewById(R.id.merge_split_search);
        searchToolbar = root.findViewById(R.id.merge_split_search_toolbar);
        searchEditText = searchInput = root.findViewById(R.id.merge_split_search_text);
        clearTextImage = clearButton = root.findViewById(R.id.merge_split_search_clear);
        recyclerView = root.findViewById(R.id.merge_split_list);
        emptyView = c = root.findViewById(R.id.merge_split_empty);
        noPermissionLayout = root.findViewById(R.id.merge_split_no_permission);
        bottomView = root.findViewById(R.id.merge_split_bottom);
        mergeButton = root.findViewById(R.id.merge_split_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MergeSplitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MergeSplitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new MergeSplitBinding((LinearLayout) inflater.inflate(R.layout.activity_merge_split, parent, attach));
    }
}
