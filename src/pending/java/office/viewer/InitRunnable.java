/*
 * Runnable with two jobs chosen by kind. Kinds 0 and 1 finish an update on a SheetPresenter or a
 * DocumentPresenter: on success they record the given time as lastUpdateTime, then always pass the
 * error, or null when there is none, to the completion function. Kind 2 forwards a stored context,
 * account id, listener and time to the InMobiSdk initialization call.
 */
package office.viewer;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import kotlin.jvm.functions.Function1;

public final class InitRunnable implements Runnable {
    /**
     * The fields are typed Object so the same slots can hold a throwable and a presenter for kinds
     * 0 and 1, or a context and an account id for kind 2.
     */
    public final Object first;
    public final Object second;
    public final long time;
    public final Object callback;
    public final int kind;

    /**
     * kind must match the presenter type, 0 for SheetPresenter and 1 for DocumentPresenter, or the
     * cast in run throws.
     */
    public InitRunnable(Throwable first, PresenterBase second, long time, Function1 callback, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.time = time;
        this.callback = callback;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                Throwable error = (Throwable) this.first;
                SheetPresenter presenter = (SheetPresenter) this.second;
                Function1 done = (Function1) this.callback;
                if (error == null) {
                    // The timestamp is recorded before the callback runs, so the callback already
                    // sees the new lastUpdateTime.
                    presenter.lastUpdateTime = this.time;
                }
                done.invoke(error);
                return;
            }
            case 1: {
                Throwable error = (Throwable) this.first;
                DocumentPresenter presenter = (DocumentPresenter) this.second;
                Function1 done = (Function1) this.callback;
                if (error == null) {
                    presenter.lastUpdateTime = this.time;
                }
                done.invoke(error);
                return;
            }
            default:
                InMobiSdk.a((Context) this.first, (String) this.second, (SdkInitializationListener) this.callback, this.time);
        }
    }

    /**
     * This constructor always sets kind 2.
     */
    public InitRunnable(Context context, String accountId, SdkInitializationListener listener, long time) {
        this.kind = 2;
        this.first = context;
        this.second = accountId;
        this.callback = listener;
        this.time = time;
    }
}
