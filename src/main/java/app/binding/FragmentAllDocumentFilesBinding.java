/*
 * Binds a screen made of a root ConstraintLayout, one RecyclerView list and one RelativeLayout
 * panel, and exposes the list and panel under several alias fields so code written against
 * different names reaches the same two views. getRoot returns the ConstraintLayout to satisfy
 * ViewBinding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentAllDocumentFilesBinding implements ViewBinding {
    public final RecyclerView recyclerList;
    public final RelativeLayout relativeContainer;
    public final ConstraintLayout root;
    // The storage fragments name the list storageRV / allDOcumentFilesRV and the panel progressRL.
    public RecyclerView storageRV, allDOcumentFilesRV, recyclerView;
    public RelativeLayout progressRL, emptyView;

    public FragmentAllDocumentFilesBinding(
            ConstraintLayout root,
            RelativeLayout relativeContainer,
            RecyclerView recyclerList
    ) {
        this.root = root;
        this.relativeContainer = relativeContainer;
        this.recyclerList = recyclerList;
        // Chained assignment points all three list aliases at the one RecyclerView passed in; the
        // aliases are not final, so reassigning one later does not move the others.
        storageRV = allDOcumentFilesRV = recyclerView = recyclerList;
        progressRL = emptyView = relativeContainer;
    }

    /**
     * Gives the same result as the other constructor; only the argument order differs, for call
     * sites that pass the list before the panel.
     */
    public FragmentAllDocumentFilesBinding(
            ConstraintLayout root,
            RecyclerView recyclerList,
            RelativeLayout relativeContainer
    ) {
        this.root = root;
        this.recyclerList = recyclerList;
        this.relativeContainer = relativeContainer;
        storageRV = allDOcumentFilesRV = recyclerView = recyclerList;
        progressRL = emptyView = relativeContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
