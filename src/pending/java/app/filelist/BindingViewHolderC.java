/*
 * Wraps an AllFilesItemBinding, giving its root view to the g1_2 base.
 */
package app.filelist;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.g1_2;

import binding.AllFilesItemBinding;

public final class BindingViewHolderC extends g1_2 {
    public final AllFilesItemBinding binding;

    public BindingViewHolderC(AllFilesItemBinding binding) {
        // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
