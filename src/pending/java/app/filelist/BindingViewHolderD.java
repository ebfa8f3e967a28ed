/*
 * Stores an AllFilesItemBinding and supplies its root view to g1_2.
 */
package app.filelist;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.g1_2;

import binding.AllFilesItemBinding;

public final class BindingViewHolderD extends g1_2 {
    public final AllFilesItemBinding binding;

    public BindingViewHolderD(AllFilesItemBinding binding) {
        // Throws ClassCastException when binding.root is not a ConstraintLayout.
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
