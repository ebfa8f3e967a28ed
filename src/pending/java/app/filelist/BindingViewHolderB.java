/*
 * Keeps an AllFilesItemBinding and passes its root view up to g1_2.
 */
package app.filelist;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.g1_2;

import binding.AllFilesItemBinding;

public final class BindingViewHolderB extends g1_2 {
    public final AllFilesItemBinding binding;

    public BindingViewHolderB(AllFilesItemBinding binding) {
        // binding.root must be a ConstraintLayout, or this cast throws ClassCastException.
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
