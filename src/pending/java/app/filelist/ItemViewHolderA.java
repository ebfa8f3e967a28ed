/*
 * Keeps a DialogSheetBinding and passes its root view to the g1_2 constructor.
 */
package app.filelist;

import androidx.recyclerview.widget.g1_2;

import sheet.DialogSheetBinding;

public final class ItemViewHolderA extends g1_2 {
    public final DialogSheetBinding binding;

    public ItemViewHolderA(DialogSheetBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
