/*
 * A no-argument callback tied to an AllFilesAdapter2: index 0 triggers clearSelection, every other
 * index triggers reloadData, and it returns Unit.
 */
package app.filelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SourceActionCallbackC implements Function0 {
    public final int index;
    public final AllFilesAdapter2 owner;

    public SourceActionCallbackC(AllFilesAdapter2 adapter, int index) {
        this.index = index;
        this.owner = adapter;
    }

    @Override
    public Object invoke() {
        // Any nonzero index, negative included, falls through to reloadData.
        switch (index) {
            case 0:
                owner.clearSelection();
                break;
            default:
                owner.reloadData();
        }
        return Unit.INSTANCE;
    }
}
