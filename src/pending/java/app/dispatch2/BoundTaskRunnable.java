/*
 * Runs one of many one-argument actions chosen by an integer, carrying the object to act on and a
 * single argument captured at construction so the pair can be applied whenever the Runnable runs.
 * run unpacks both by casting to the types the chosen branch expects and mostly forwards them to a
 * static helper. A few branches do the work inline: resizing card views, fading in a waiting view,
 * or passing a paywall result to its handler. Nothing is kept between runs, so the same instance
 * can run again with the same pair.
 */
package app.dispatch2;

import app.actions.CardWidthResolver;
import app.actions.PaywallAnimations;
import kotlin.Unit;
import app.presenter.PaywallPresenter;
import app.presenter.PaywallResult2;
import app.presenter.ResultHandler;
import paywall.BasePaywallFragment;
import app.link.LinkType;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.e0_2;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.sdk.controller.v_2;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.common.Dispatcher;
import com.revenuecat.purchases.google.BillingWrapper;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;

import java.util.concurrent.CountDownLatch;

public final class BoundTaskRunnable implements Runnable {
    /**
     * Selects the branch in run; values outside 0 to 28 fall to the default branch.
     */
    public final int taskType;
    /**
     * Typed only as Object: each branch casts target and argument to its own types, so a
     * mismatched pair builds fine and only throws ClassCastException when run reaches that branch.
     */
    public final Object target;
    public final Object argument;

    public BoundTaskRunnable(int i, Object obj, Object obj2) {
        this.taskType = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = this.taskType;
        final Object obj = this.target;
        final Object obj2 = this.argument;
        switch (i2) {
            // The false passed to jobFinished tells the job scheduler that no reschedule is
            // wanted.
            case 0:
                // Only reads the static field before finishing the job.
                int ignored = JobInfoSchedulerService.a;
                ((JobInfoSchedulerService) obj).jobFinished((JobParameters) obj2, false);
                return;
            case 1:
                // Gives every child the resolved card width and relayouts if any changed.
                ViewGroup viewGroup = (ViewGroup) obj;
                int size = viewGroup.getChildCount();
                // With no children there is nothing to size, so the resolver is never called.
                if (size != 0) {
                    // One width is resolved from the argument view and applied to every child, so
                    // all cards end up equally wide.
                    int resolvedWidth = CardWidthResolver.INSTANCE.resolvePx(null, (View) obj2);
                    int childCount = viewGroup.getChildCount();
                    boolean changed = false;
                    for (int index = 0; index < childCount; index++) {
                        View cardView = viewGroup.getChildAt(index);
                        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                        // Only children whose width differs are touched; for example, three
                        // children at 300 with a resolved 320 all get set and trigger one
                        // relayout, while three already at 320 change nothing.
                        if (layoutParams.width != resolvedWidth) {
                            layoutParams.width = resolvedWidth;
                            cardView.setLayoutParams(layoutParams);
                            changed = true;
                        }
                    }
                    // requestLayout is called once for the whole group after the loop rather than
                    // once per child.
                    if (changed) {
                        viewGroup.requestLayout();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                SimpleBasePlayer.p((SimpleBasePlayer) obj, (ListenableFuture) obj2);
                return;
            case 3:
                AudioManagerCompat.a((Context) obj, (ConditionVariable) obj2);
                return;
            case 4:
                MediaMetricsListener.d((MediaMetricsListener) obj, (TrackChangeEvent) obj2);
                return;
            case 5:
                MediaMetricsListener.c((MediaMetricsListener) obj, (NetworkEvent) obj2);
                return;
            case 6:
                MediaMetricsListener.a((MediaMetricsListener) obj, (PlaybackErrorEvent) obj2);
                return;
            case 7:
                MediaMetricsListener.b((MediaMetricsListener) obj, (PlaybackMetrics) obj2);
                return;
            case 8:
                MediaMetricsListener.e((MediaMetricsListener) obj, (PlaybackStateEvent) obj2);
                return;
            case 9:
                AudioRendererEventListener.EventDispatcher.l((AudioRendererEventListener.EventDispatcher) obj, (String) obj2);
                return;
            case 10:
                DefaultAudioSink.a((AudioSink.Listener) obj, (AudioSink.AudioTrackConfig) obj2);
                return;
            case 11:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) obj, (SurfaceTexture) obj2);
                return;
            case 12:
                BasePaywallFragment fragment = (BasePaywallFragment) obj;
                View waitingContainer = (View) obj2;
                BasePaywallFragment.Companion companion = BasePaywallFragment.Companion;
                // The view is revealed only if the fragment is still added, its binding exists and
                // the container is attached; otherwise the call does nothing, which covers a run
                // arriving after the screen is gone.
                if (fragment.isAdded() && fragment.binding != null && waitingContainer.isAttachedToWindow()) {
                    waitingContainer.setVisibility(0);
                    // Alpha is reset to 0 after making the view visible, so the fade starts from
                    // fully transparent rather than flashing in at full opacity.
                    waitingContainer.setAlpha(0.0f);
                    PaywallAnimations.fadeInPaywallView(waitingContainer, 220L);
                    return;
                }
                return;
            case 13:
                PaywallPresenter paywallPresenter = (PaywallPresenter) obj;
                PaywallResult2 paywallResult = (PaywallResult2) obj2;
                Unit unit = Unit.INSTANCE;
                ((ResultHandler) paywallPresenter).handle(paywallResult, unit);
                return;
            case 14:
                AppLovinFullscreenActivity.b((AppLovinFullscreenActivity) obj, (Long) obj2);
                return;
            case 15:
                com.applovin.impl.adview.a_2.a((com.applovin.impl.adview.a_2) obj, (MotionEvent) obj2);
                return;
            case 16:
                com.applovin.impl.adview.a_2.t((com.applovin.impl.adview.a_2) obj, (WebView) obj2);
                return;
            case 17:
                com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2) obj, (AppLovinAd) obj2);
                return;
            case 18:
                com.applovin.impl.sdk.nativeAd.b_2.e((com.applovin.impl.sdk.nativeAd.b_2) obj, (AppLovinNativeAdImpl) obj2);
                return;
            case 19:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) obj, (AppLovinAd) obj2);
                return;
            case 20:
                ((e0_2) obj).k((ListenableFuture) obj2);
                return;
            case 21:
                // Unlike case 20, the argument here is a LinkType, and it goes to a different
                // method on the same target type.
                LinkType linkType = (LinkType) obj2;
                ((e0_2) obj).h(linkType);
                return;
            case 22:
                IronSourceThreadManager.b((Runnable) obj, (CountDownLatch) obj2);
                return;
            case 23:
                v_2.i((v_2) obj, (String) obj2);
                return;
            case 24:
                v_2.r_2.a((v_2.r_2) obj, (String) obj2);
                return;
            case 25:
                // As in case 22, the target is a Runnable and the other object comes as the
                // argument, so callers must pass them in that order.
                Dispatcher.a((Runnable) obj, (Dispatcher) obj2);
                return;
            case 26:
                BillingWrapper.d((cb.n) obj, (BillingWrapper) obj2);
                return;
            case 27:
                BillingWrapper.e((kotlin.jvm.functions.Function1) obj, (PurchasesError) obj2);
                return;
            case 28:
                UnityAdsImplementation.a((IUnityAdsLoadListener) obj, (String) obj2);
                return;
            // Any unmatched taskType, including negatives, runs this branch, so target and
            // argument must then be a BiddingBaseManager and BiddingSignals.
            default:
                BiddingBaseManager.a((BiddingBaseManager) obj, (BiddingSignals) obj2);
                return;
        }
    }

    // Always builds task 20; the int parameter is not used.
    public BoundTaskRunnable(e0_2 target, int i, ListenableFuture argument) {
        // Equivalent to the main constructor called with 20, so run sends instances built here to
        // the case 20 branch.
        this.taskType = 20;
        this.target = target;
        this.argument = argument;
    }
}
