package app.binding;

import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fields are final and set by either constructor.
 */
public final class FragmentAllDocumentFilesBinding {
    public final RecyclerView recyclerList;
    public final RelativeLayout relativeContainer;
    public final ConstraintLayout root;

    /**
     * The two overloads differ only in argument order, which picks the constructor; both store the
     * same three fields.
     */
    public FragmentAllDocumentFilesBinding(
            ConstraintLayout root,
            RelativeLayout relativeContainer,
            RecyclerView recyclerList
    ) {
        this.root = root;
        this.relativeContainer = relativeContainer;
        this.recyclerList = recyclerList;
    }

    public FragmentAllDocumentFilesBinding(
            ConstraintLayout root,
            RecyclerView recyclerList,
            RelativeLayout relativeContainer
    ) {
        this.root = root;
        this.recyclerList = recyclerList;
        this.relativeContainer = relativeContainer;
    }
}
