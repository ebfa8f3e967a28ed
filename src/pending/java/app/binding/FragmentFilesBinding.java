package app.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every constructor assigns all three final fields, whatever the argument order.
 */
public final class FragmentFilesBinding {
    public final LinearLayout loadingContainer;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    /**
     * Three overloads take the same views in different orders; the sequence of parameter types
     * selects which one runs.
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
    }

    public FragmentFilesBinding(
            ConstraintLayout root,
            LinearLayout loadingContainer,
            ProgressBar progressBar,
            RecyclerView recyclerView
    ) {
        this.loadingContainer = loadingContainer;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public FragmentFilesBinding(
            ConstraintLayout root,
            ProgressBar progressBar,
            RecyclerView recyclerView,
            LinearLayout loadingContainer
    ) {
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.loadingContainer = loadingContainer;
    }
}
