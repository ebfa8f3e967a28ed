/*
 * Stores a DialogSheetBinding and hands its root view up to g1_2.
 */
package app.filelist;

import androidx.recyclerview.widget.g1_2;

import sheet.DialogSheetBinding;

public final class ItemViewHolderB extends g1_2 {
    public final DialogSheetBinding binding;

    public ItemViewHolderB(DialogSheetBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
