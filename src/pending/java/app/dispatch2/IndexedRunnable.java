/*
 * Runs one of a fixed set of parameterless actions chosen by an integer given at construction, so
 * one Runnable class can stand for many tasks wherever a Runnable is accepted. Each call to run
 * executes exactly one branch and returns, and nothing is kept between calls. Most branches
 * forward to a static method. The layout-bounds branch instead walks every registered RootView
 * under a lock and redraws them.
 */
package app.dispatch2;

import android.os.Build;

import com.applovin.impl.z6_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.inmobi.media.E3;
import com.inmobi.media.Ea;
import com.inmobi.media.Fc;
import com.inmobi.media.Jc;
import com.inmobi.media.K2;
import com.inmobi.media.j5_2;
import com.inmobi.media.s_2;
import com.inmobi.media.u2_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.ironsource.yr_2;

import app.flow.ViewUtils;
import app.flow.RootView;

import app.collection.ViewList;

public final class IndexedRunnable implements Runnable {
    /**
     * Selects the branch run takes; it is fixed at construction, and values outside 0 to 21,
     * negatives included, all fall to the default branch.
     */
    public final int taskId;

    public IndexedRunnable(int i) {
        this.taskId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskId;
        switch (i) {
            case 0:
                // Only reads the static field; this task does nothing else.
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 1:
                z6_2.c();
                return;
            case 2:
                yr_2.g();
                return;
            case 3:
                com.vungle.ads.l_2.d();
                return;
            case 4:
                com.vungle.ads.internal.executor.f_2.l();
                return;
            case 5:
                com.vungle.ads.internal.executor.f_2.k();
                return;
            case 6:
                com.vungle.ads.internal.executor.f_2.h();
                return;
            case 7:
                ViewList viewList = RootView.instances;
                // Holding the list's monitor keeps other code that synchronizes on the same list
                // from changing content or size while the loop walks it.
                synchronized (viewList) {
                    // Below API level 30 each view's flag is reread and compared; at 30 and above
                    // the flag is left alone and every root is invalidated unconditionally.
                    int sdkInt = Build.VERSION.SDK_INT;
                    int index = 0;
                    if (sdkInt < 30) {
                        // Refresh the layout-bounds flag and redraw views whose flag changed.
                        Object[] items = viewList.content;
                        // Size is read once under the lock, so the count stays fixed for the whole
                        // loop.
                        int count = viewList.size;
                        while (index < count) {
                            RootView rootView = (RootView) items[index];
                            boolean wasShowing = rootView.getShowLayoutBounds();
                            Class<?> cls = RootView.cachedClass;
                            rootView.setShowLayoutBounds(ViewUtils.isShowingLayoutBounds());
                            // Comparing against the value read before the setter means a tree is
                            // invalidated only on a real change; for example, false before and
                            // false after triggers no redraw.
                            if (wasShowing != rootView.getShowLayoutBounds()) {
                                RootView.invalidateTree(rootView.getRoot());
                            }
                            index++;
                        }
                    } else {
                        Object[] allItems = viewList.content;
                        int total = viewList.size;
                        while (index < total) {
                            // Each root is invalidated whatever its state, so N registered views
                            // mean N tree invalidations per run.
                            RootView.invalidateTree(((RootView) allItems[index]).getRoot());
                            index++;
                        }
                    }
                }
                return;
            case 8:
                E3.L();
                return;
            case 9:
                E3.N();
                return;
            case 10:
                E3.R();
                return;
            case 11:
                E3.P();
                return;
            case 12:
                Ea.c();
                return;
            case 13:
                Ea.a();
                return;
            case 14:
                Fc.b();
                return;
            case 15:
                Jc.f();
                return;
            case 16:
                K2.a();
                return;
            case 17:
                j5_2.c();
                return;
            case 18:
                s_2.e();
                return;
            case 19:
                s_2.d();
                return;
            case 20:
                u2_2.a();
                return;
            case 21:
                InMobiSdk.b();
                return;
            // This branch also catches any unexpected id, so a mistyped id runs this call instead
            // of failing.
            default:
                InMobiUnifiedIdService.a();
                return;
        }
    }
}
