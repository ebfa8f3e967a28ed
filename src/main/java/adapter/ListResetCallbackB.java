/*
 * Runs one of two actions on an adapter when invoked, picked by the mode given at construction.
 * Mode 0 clears the onboarding flag, the selection and the shared file list, then redraws
 * everything; any other mode does work only while onboarding is set, clearing the selection and
 * launching a coroutine in an IO-dispatcher scope.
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

public final class ListResetCallbackB implements Function0 {
    public final int mode;
    public final FileListAdapter2 owner;

    public ListResetCallbackB(FileListAdapter2 fileListAdapter2, int i) {
        this.mode = i;
        this.owner = fileListAdapter2;
    }

    @Override
    public final Object invoke() {
        // Both branches return the shared unit instance; the call matters only for its side
        // effects.
        int i = this.mode;
        Unit unitValue = Unit.INSTANCE;
        FileListAdapter2 fileListAdapter2 = this.owner;
        switch (i) {
            case 0:
                AppState.isOnboarding = false;
                fileListAdapter2.selectedPaths.clear();
                // The shared list can be null; then only the selection is cleared before the
                // adapter is redrawn.
                ArrayList arrayList = (ArrayList) AppState.fileListLiveData.getValue();
                if (arrayList != null) {
                    arrayList.clear();
                }
                fileListAdapter2.notifyDataSetChanged();
                return unitValue;
            default:
                if (AppState.isOnboarding) {
                    fileListAdapter2.selectedPaths.clear();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectionCoroutine(fileListAdapter2, null, 18));
                }
                return unitValue;
        }
    }
}
