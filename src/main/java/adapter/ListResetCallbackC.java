/*
 * When invoked, performs one of two actions on its adapter, as chosen by the mode fixed at
 * construction. Mode 0 ends onboarding, empties the selection and the shared file list and then
 * redraws; other modes act only while onboarding is on, clearing the selection and launching
 * background work on the IO dispatcher.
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

public final class ListResetCallbackC implements Function0 {
    public final int mode;
    public final FileListAdapter2 owner;

    public ListResetCallbackC(FileListAdapter2 fileListAdapter2, int i) {
        this.mode = i;
        this.owner = fileListAdapter2;
    }

    @Override
    public final Object invoke() {
        // The shared unit instance is returned on both paths, so only the side effects count.
        int i = this.mode;
        Unit unitValue = Unit.INSTANCE;
        FileListAdapter2 fileListAdapter2 = this.owner;
        switch (i) {
            case 0:
                AppState.isOnboarding = false;
                fileListAdapter2.selectedPaths.clear();
                // If no list is held yet, only the selection is cleared before the redraw.
                ArrayList arrayList = (ArrayList) AppState.fileListLiveData.getValue();
                if (arrayList != null) {
                    arrayList.clear();
                }
                fileListAdapter2.notifyDataSetChanged();
                return unitValue;
            default:
                if (AppState.isOnboarding) {
                    fileListAdapter2.selectedPaths.clear();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectionCoroutine(fileListAdapter2, null, 19));
                }
                return unitValue;
        }
    }
}
