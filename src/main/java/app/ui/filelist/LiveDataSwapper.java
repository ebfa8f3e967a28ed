/*
 * Replaces the LiveData that a PptFilesFragment holds. The fragment's current observer is detached
 * from its current LiveData, the observer field is cleared and the LiveData passed in is stored.
 * Kind 0 also logs the size of that LiveData's current list.
 */
package app.ui.filelist;

import android.util.Log;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;

import java.util.List;

import androidx.lifecycle.Observer;
import kotlin.Unit;

public final class LiveDataSwapper implements Function1 {
    public final int kind;
    public final PptFilesFragment owner;

    public LiveDataSwapper(PptFilesFragment pptFilesFragment, int i) {
        this.kind = i;
        this.owner = pptFilesFragment;
    }

    @Override // bd.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        PptFilesFragment pptFilesFragment = this.owner;
        switch (this.kind) {
            case 0:
                LiveData liveData = (LiveData) obj;
                Observer fileListingObserver = pptFilesFragment.observer;
                // The observer must be removed before the liveData field is overwritten, because
                // after that the old LiveData is no longer reachable from the fragment and the
                // observer would stay attached to it.
                if (fileListingObserver != null) {
                    LiveData liveData2 = pptFilesFragment.liveData;
                    if (liveData2 != null) {
                        liveData2.removeObserver(fileListingObserver);
                    }
                }
                // Cleared after removal, so the fragment has no observer until other code assigns
                // one.
                pptFilesFragment.observer = null;
                pptFilesFragment.liveData = liveData;
                // The size stays null when the new LiveData or its current value is null, and the
                // log then reads "null". A list of 3 items logs "3".
                Integer size = null;
                if (liveData != null) {
                    List value = (List) liveData.getValue();
                    if (value != null) {
                        size = value.size();
                    }
                }
                Log.e("CCCCCCCCC", String.valueOf(size));
                break;
            case 1:
                LiveData liveData3 = (LiveData) obj;
                Observer fileListingObserver2 = pptFilesFragment.observer;
                if (fileListingObserver2 != null) {
                    LiveData liveData4 = pptFilesFragment.liveData;
                    if (liveData4 != null) {
                        liveData4.removeObserver(fileListingObserver2);
                    }
                }
                pptFilesFragment.observer = null;
                // Kind 1 and all other values run the same swap without logging.
                pptFilesFragment.liveData = liveData3;
                break;
            default:
                LiveData liveData5 = (LiveData) obj;
                Observer fileListingObserver3 = pptFilesFragment.observer;
                if (fileListingObserver3 != null) {
                    LiveData liveData6 = pptFilesFragment.liveData;
                    if (liveData6 != null) {
                        liveData6.removeObserver(fileListingObserver3);
                    }
                }
                pptFilesFragment.observer = null;
                pptFilesFragment.liveData = liveData5;
                break;
        }
        return unit;
    }
}
