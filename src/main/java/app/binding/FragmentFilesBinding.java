/*
 * Binds a file-list screen: a root ConstraintLayout holding a RecyclerView, a LinearLayout for the
 * empty or loading state, and a ProgressBar. Each of these three views is also published under
 * several final alias fields. bind looks the children up by id in an inflated view and passes them
 * to the main constructor, which the other two constructors also delegate to, so every instance is
 * filled the same way.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class FragmentFilesBinding implements ViewBinding {
    public final ConstraintLayout root;
    // The tab fragments name the same three views after their own layouts.
    public final RecyclerView AllPDFFilesRV, pellaToRV, filesView;
    public final LinearLayout NoFilesLl, noFilesLayout, emptyLayout, emptyView;
    public final ProgressBar loadingView;
    public final LinearLayout loadingContainer;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    /**
     * The variant argument is not read; every path in this class passes 0.
     */
    public FragmentFilesBinding(
            ConstraintLayout root,
            RecyclerView recyclerView,
            LinearLayout loadingContainer,
            ProgressBar progressBar,
            int variant
    ) {
        this.recyclerView = recyclerView;
        this.loadingContainer = loadingContainer;
        this.progressBar = progressBar;
        this.root = root;
        this.AllPDFFilesRV = this.pellaToRV = this.filesView = recyclerView;
        // One LinearLayout backs all four empty-state aliases, so showing or hiding it through any
        // alias changes them all.
        this.NoFilesLl = this.noFilesLayout = this.emptyLayout = this.emptyView = loadingContainer;
        this.loadingView = progressBar;
    }

    /**
     * Reorders its arguments and forwards to the main constructor with variant 0.
     */
    public FragmentFilesBinding(
            ConstraintLayout root,
            LinearLayout loadingContainer,
            ProgressBar progressBar,
            RecyclerView recyclerView
    ) {
        this(root, recyclerView, loadingContainer, progressBar, 0);
    }

    /**
     * Same forwarding as above for callers that pass the progress bar first.
     */
    public FragmentFilesBinding(
            ConstraintLayout root,
            ProgressBar progressBar,
            RecyclerView recyclerView,
            LinearLayout loadingContainer
    ) {
        this(root, recyclerView, loadingContainer, progressBar, 0);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /** Binds fragment_all_files. */
    public static FragmentFilesBinding bind(View view) {
        // The view must be the ConstraintLayout root itself or the cast throws ClassCastException;
        // an id not found gives null from findViewById, which is stored as is.
        return new FragmentFilesBinding((ConstraintLayout) view, (RecyclerView) view.findViewById(R.id.All_Files_RV),
                (LinearLayout) view.findViewById(R.id.NoFiles_LL), (ProgressBar) view.findViewById(R.id.All_Files_PB), 0);
    }
}
