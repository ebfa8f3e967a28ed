/*
 * Acts on one adapter when invoked, with the mode fixed at construction choosing the action. Mode
 * 0 leaves onboarding, empties the selection and the shared file list, then redraws; any other
 * mode acts only while onboarding is set, clearing the selection and launching background work on
 * the IO dispatcher.
 */
package adapter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.ads.listing.AppState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ListResetCallback implements Function0 {
    public final int mode;
    public final FileListAdapter2 owner;

    public ListResetCallback(FileListAdapter2 fileListAdapter2, int i) {
        this.mode = i;
        this.owner = fileListAdapter2;
    }

    @Override
    public final Object invoke() {
        // Every path returns the shared unit instance, so callers get nothing back beyond the side
        // effects.
        int i = this.mode;
        Unit unitValue = Unit.INSTANCE;
        FileListAdapter2 fileListAdapter2 = this.owner;
        switch (i) {
            case 0:
                AppState.isOnboarding = false;
                fileListAdapter2.selectedPaths.clear();
                // The shared list may not be set yet; on null only the selection is cleared before
                // the redraw.
                ArrayList arrayList = (ArrayList) AppState.fileListLiveData.getValue();
                if (arrayList != null) {
                    arrayList.clear();
                }
                fileListAdapter2.notifyDataSetChanged();
                return unitValue;
            default:
                if (AppState.isOnboarding) {
                    fileListAdapter2.selectedPaths.clear();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectionCoroutine(fileListAdapter2, null, 17));
                }
                return unitValue;
        }
    }
}
