/*
 * Runnable that carries two objects and a long, and on run dispatches on kind to one of several
 * deferred actions, most of which forward the three values to a static helper. The long serves as
 * a duration, elapsed time or timeout depending on kind. The two constructors take the same values
 * in a different order and store them identically.
 */
package app.actions.merged;

import android.content.Context;
import android.widget.TextView;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.applovin.impl.w4_2;
import com.inmobi.media.f5;
import com.ironsource.hl;
import com.unity3d.mediation.LevelPlayAdError;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Deferred callback wrapper that dispatches on its kind.
 */
public final class DeferredCallback implements Runnable {

    public final int kind;
    public final Object first;
    public final long delay;
    public final Object second;

    public DeferredCallback(Object first, long delay, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.delay = delay;
        this.second = second;
    }

    public DeferredCallback(Object first, Object second, long delay, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.delay = delay;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TextView textView = (TextView) this.first;
                textView.setText((String) this.second);
                // The fade lasts half of delay, so 600 gives 300 ms; the text is set first so it
                // is already in place as alpha rises to 1.
                textView.animate().alpha(1.0f).setDuration(this.delay / 2).start();
                return;
            case 1:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) this.first, this.second, this.delay);
                return;
            case 2:
                w4_2.a((w4_2) this.first, (Thread) this.second, this.delay);
                return;
            case 3:
                hl instance = (hl) this.first;
                LevelPlayAdError levelPlayAdError = (LevelPlayAdError) this.second;
                hl.u(instance, this.delay, levelPlayAdError);
                return;
            case 4:
                com.inmobi.media.r_2.a((f5) this.first, (Context) this.second, this.delay);
                return;
            case 5:
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.second;
                // compareAndSet lets the timeout act at most once: if another path has already set
                // the flag, this run does nothing.
                if (atomicBoolean.compareAndSet(false, true)) {
                    qs.d_2.a.i("[Billing] awaitConnected timed out after %dms", this.delay);
                    // The timeout is reported to the callback as false.
                    callback.invoke(Boolean.FALSE);
                    return;
                }
                return;
            default:
                rg.t_2 source = (rg.t_2) this.first;
                String message = (String) this.second;
                rg.p_2 controller = source.g;
                rg.v_2 handler = controller.n;
                // The message is forwarded only when there is no handler or its e flag is false.
                if (handler == null || !handler.e.get()) {
                    ((tg.c_2) controller.i.b).i(this.delay, message);
                    return;
                }
                return;
        }
    }
}
