/*
 * A no-argument callback on one AllFilesAdapter2: index 0 calls clearSelection, any other index
 * calls reloadData, and Unit is returned either way.
 */
package app.filelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SourceActionCallbackB implements Function0 {
    public final int index;
    public final AllFilesAdapter2 owner;

    public SourceActionCallbackB(AllFilesAdapter2 adapter, int index) {
        this.index = index;
        this.owner = adapter;
    }

    @Override
    public Object invoke() {
        // Only 0 is special; for example, indexes 2 and -3 both reload.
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
