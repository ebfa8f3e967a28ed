/*
 * Holds a FileListingBinding and supplies its root view to the g1_2 base.
 */
package app.filelist;

import androidx.recyclerview.widget.g1_2;

import listing.FileListingBinding;

public final class ItemViewHolderC extends g1_2 {
    public final FileListingBinding binding;

    public ItemViewHolderC(FileListingBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
