/*
 * Holds an AllFilesItemBinding and hands its root view to the g1_2 constructor.
 */
package app.filelist;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.g1_2;

import binding.AllFilesItemBinding;

public final class BindingViewHolderA extends g1_2 {
    public final AllFilesItemBinding binding;

    public BindingViewHolderA(AllFilesItemBinding binding) {
        // The cast throws ClassCastException unless binding.root is a ConstraintLayout.
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
