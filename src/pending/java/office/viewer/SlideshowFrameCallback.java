/*
 * Frame callback with two uses. Kind 0 drives slide playback from the Choreographer frame clock.
 * Each frame it checks that the playback request is still current and that the render handler,
 * session and document exist. It then measures time since the view's lastFrameTime and either
 * finishes by posting a task to the render handler, or starts the reveal animation once and asks
 * for another frame. Kind 1 schedules a Painter task on the main thread after a random delay.
 */
package office.viewer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import androidx.media3.exoplayer.audio.i_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.delegate.DelegateHolder;
import app.dispatch2.ScrollRevealRunnable;

import com.britevan.officesdk.viewer.OfficeSlideshowView;

import java.util.Random;

import serial.Painter;

public final class SlideshowFrameCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Object context;

    public SlideshowFrameCallback(OfficeSlideshowView view) {
        kind = 0;
        this.context = view;
    }

    public SlideshowFrameCallback(ProfileInstallerInitializer initializer, Context context) {
        kind = 1;
        this.context = context;
    }

    public final void doFrame(long frameTimeNanos) {
        switch (kind) {
            case 0: {
                OfficeSlideshowView view = (OfficeSlideshowView) this.context;
                // Any missing state ends the loop, because the callback is posted again only from
                // the innermost branch.
                FrameState frameState = view.frameState;
                if (frameState != null) {
                    // A different request id means this callback is stale, so it resets playback
                    // and stops.
                    if (frameState.requestId != view.requestId) {
                        view.resetPlayback();
                    } else {
                        Handler renderHandler = view.renderHandler;
                        if (renderHandler != null) {
                            DelegateHolder slideSession = view.slideSession;
                            if (slideSession != null) {
                                SlideDocument slideDocument = view.slideDocument;
                                if (slideDocument != null) {
                                    // For example, lastFrameTime 1000 and a clock of 1300 give 300
                                    // ms, so with durationMs 500 another frame is requested. At
                                    // 1600, the 600 ms elapsed reaches the duration and the
                                    // finishing task is posted.
                                    int elapsed = (int) (SystemClock.uptimeMillis() - view.lastFrameTime);
                                    // Reaching the duration posts the finishing task and does not
                                    // post the callback again, which ends this loop.
                                    if (elapsed >= frameState.durationMs) {
                                        renderHandler.post(new i_2(frameState, view, slideDocument, slideSession, 18));
                                    } else {
                                        // The animating flag makes the reveal task start only on
                                        // the first frame of the loop.
                                        if (!view.animating) {
                                            view.animating = true;
                                            renderHandler.post(new ScrollRevealRunnable(frameState, view, slideSession, elapsed, 11));
                                        }

                                        // Posting view.frameCallback again keeps the loop running
                                        // until the duration is reached.
                                        Choreographer.getInstance().postFrameCallback(view.frameCallback);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                Context appContext = (Context) this.context;
                Handler handler;
                // Handler.createAsync exists from API 28 on; older versions use a regular handler
                // on the main looper.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }

                // Math.max(1000, 1) is 1000, so the random part is 0 to 999 and the total delay
                // falls between 5000 and 5999 ms.
                int delay = (new Random()).nextInt(Math.max(1000, 1));
                handler.postDelayed(new Painter(appContext, 4), delay + 5000);
            }
        }

    }
}
