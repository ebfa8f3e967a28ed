/*
 * ActionMode callback that does nothing: returning false from onCreateActionMode cancels the
 * action mode, so no contextual menu is shown and no item click is handled.
 */
package pdf.annotation;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class EmptyActionModeCallback implements ActionMode.Callback {
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    public final void onDestroyActionMode(ActionMode mode) {
    }

    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
}
