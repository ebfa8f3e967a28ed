/*
 * Zero-argument callback bound to a PptFilesFragment. Kind 0 asks the fragment to load its files
 * again, and any other kind tells the fragment's adapter to redraw all items.
 */
package app.ui.filelist;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RefreshCallback implements Function0 {
    public final int kind;
    public final PptFilesFragment owner;

    public RefreshCallback(PptFilesFragment pptFilesFragment, int i) {
        this.kind = i;
        this.owner = pptFilesFragment;
    }

    @Override // bd.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        PptFilesFragment pptFilesFragment = this.owner;
        switch (i) {
            case 0:
                int none = PptFilesFragment.NONE;
                pptFilesFragment.loadFiles();
                break;
            default:
                RecyclerView.Adapter adapter = pptFilesFragment.adapter;
                // The adapter may not have been set yet, in which case nothing is redrawn.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        return unit;
    }
}
