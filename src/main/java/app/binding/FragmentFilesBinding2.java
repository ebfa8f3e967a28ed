/*
 * Holds a RecyclerView, a LinearLayout and a ProgressBar for a file list; unlike
 * FragmentFilesBinding it keeps no root view and no alias fields.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentFilesBinding2 {
    public final RecyclerView recyclerList;
    public final ProgressBar progressBar;
    public final LinearLayout linearContainer;

    /**
     * The root and variant arguments are accepted but not kept.
     */
    public FragmentFilesBinding2(
            ConstraintLayout root,
            RecyclerView recyclerList,
            LinearLayout linearContainer,
            ProgressBar progressBar,
            int variant
    ) {
        this.recyclerList = recyclerList;
        this.linearContainer = linearContainer;
        this.progressBar = progressBar;
    }

    /**
     * Fills the same three fields for callers that pass the container and progress bar before the
     * list.
     */
    public FragmentFilesBinding2(
            ConstraintLayout root,
            LinearLayout linearContainer,
            ProgressBar progressBar,
            RecyclerView recyclerList
    ) {
        this.recyclerList = recyclerList;
        this.progressBar = progressBar;
        this.linearContainer = linearContainer;
    }
}
