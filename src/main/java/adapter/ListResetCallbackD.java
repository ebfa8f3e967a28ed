/*
 * Performs one of two actions on its adapter when invoked, with the mode set at construction
 * choosing which. Mode 0 turns onboarding off, clears the selection and the shared file list, then
 * redraws; any other mode acts only during onboarding, clearing the selection and launching a
 * coroutine in an IO-dispatcher scope.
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

public final class ListResetCallbackD implements Function0 {
    public final int mode;
    public final FileListAdapter2 owner;

    public ListResetCallbackD(FileListAdapter2 fileListAdapter2, int i) {
        this.mode = i;
        this.owner = fileListAdapter2;
    }

    @Override
    public final Object invoke() {
        // Each branch returns the shared unit instance; callers rely only on the side effects.
        int i = this.mode;
        Unit unitValue = Unit.INSTANCE;
        FileListAdapter2 fileListAdapter2 = this.owner;
        switch (i) {
            case 0:
                AppState.isOnboarding = false;
                fileListAdapter2.selectedPaths.clear();
                // With no list set yet, only the selection is cleared before the redraw.
                ArrayList arrayList = (ArrayList) AppState.fileListLiveData.getValue();
                if (arrayList != null) {
                    arrayList.clear();
                }
                fileListAdapter2.notifyDataSetChanged();
                return unitValue;
            default:
                if (AppState.isOnboarding) {
                    fileListAdapter2.selectedPaths.clear();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectionCoroutine(fileListAdapter2, null, 20));
                }
                return unitValue;
        }
    }
}
