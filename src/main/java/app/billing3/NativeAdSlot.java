/*
 * Drives one native ad container through loading, ready and unavailable states by toggling a
 * placeholder, a shimmer overlay and the ad view itself. apply handles one AdState per call.
 * detachAdView tears the slot down by finding the shimmer by its resource id. Both rely on
 * stopShimmer and on the single static animator, so only one shimmer pulses at a time across all
 * slots.
 */
package app.billing3;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Iterator;

import app.paywall6.AdState;
import app.paywall6.Loading;
import app.paywall6.UnavailableResult;
import app.resources.ViewIds;
import app.callbacks.DispatchLambda;
import app.paywall6.AdState.Ready;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewFunction;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;
import errors.InternalErrorException;

/**
 * Presenter for the native ad slot: a static placeholder, a shimmer overlay and the ad view.
 *
 * It takes a single [AdState] value per call. The shimmer animation is managed here.
 */
public final class NativeAdSlot {

    /**
     * This single static animator is shared by every slot; starting a shimmer anywhere cancels the
     * one running before.
     */
    public static ObjectAnimator shimmerAnimator;
    public static final int $stable = 8;
    public static final NativeAdSlot INSTANCE = new NativeAdSlot();

    /**
     * Cancels any running shimmer animation and resets the shimmer view's alpha to fully opaque.
     *
     * @param shimmerView The overlay whose alpha must be reset; may be `null`.
     */
    public static void stopShimmer(View shimmerView) {
        if (shimmerAnimator != null) {
            if (shimmerAnimator != null) {
                shimmerAnimator.cancel();
            }
            shimmerAnimator = null;
        }
        if (shimmerView != null) {
            // The alpha is reset to 1 so that a pulse cancelled midway does not leave the overlay
            // partly transparent.
            shimmerView.setAlpha(1f);
        }
    }

    /**
     * Renders [state] into the [slotContainer] `FrameLayout`.
     *
     * - [Loading] — hides the static placeholder, shows the shimmer and starts its alpha pulse.
     * - [AdState.Ready] — puts the ad view into the container in place of the other children
     *   and hides the placeholder and shimmer.
     * - [UnavailableResult] — hides the shimmer and invokes the callback.
     *
     * @param slotContainer The container for the ad.
     * @param placeholderView Optional static ImageView.
     * @param shimmerView Optional shimmer overlay; animated alpha-pulse while loading.
     * @param state The ad state to render.
     * @param onUnavailable Called when [state] is [UnavailableResult].
     */
    public final void apply(FrameLayout slotContainer, ImageView placeholderView, View shimmerView, AdState state, kotlin.jvm.functions.Function0 onUnavailable) {
        if (state.equals(Loading.INSTANCE)) {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
            if (shimmerView != null) {
                shimmerView.setVisibility(View.VISIBLE);
            }
            if (shimmerView != null) {
                // Any earlier animator is cancelled first, so repeated Loading calls never stack
                // animators that the static field could no longer reach.
                stopShimmer(shimmerView);
                // The alpha runs from 0.35 to 1 in 700 ms, then back again because of REVERSE, and
                // repeats until stopShimmer cancels it.
                ObjectAnimator animator = ObjectAnimator.ofFloat(shimmerView, View.ALPHA, 0.35f, 1f);
                animator.setDuration(700L);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
                shimmerAnimator = animator;
            }
        } else if (state instanceof Ready) {
            View adView = ((Ready) state).getAdView();
            stopShimmer(shimmerView);
            if (shimmerView != null) {
                shimmerView.setVisibility(View.GONE);
            }
            if (placeholderView != null) {
                // The placeholder is removed from the container, not just hidden, so a later
                // Loading call only changes the visibility of a view that is no longer attached.
                slotContainer.removeView(placeholderView);
            }
            // A view can have only one parent, so the ad view is detached from any earlier parent;
            // otherwise addView would throw IllegalStateException.
            ViewParent parentViewGroup = adView.getParent();
            ViewGroup parent = parentViewGroup instanceof ViewGroup ? (ViewGroup) parentViewGroup : null;
            if (parent != null) {
                parent.removeView(adView);
            }
            // Every container child selected by DispatchLambda(adView, 19) is removed before the
            // ad view is added.
            Iterator iterator = SequencesKt.toList(SequencesKt.filter(ViewGroupChildren._access$getChildren(slotContainer), (Function1) new DispatchLambda(adView, 19))).iterator();
            while (iterator.hasNext()) {
                slotContainer.removeView((View) iterator.next());
            }
            // The parent check stops the view from being added twice; -1 for both sizes makes the
            // ad fill the container.
            if (adView.getParent() != slotContainer) {
                slotContainer.addView(adView, new FrameLayout.LayoutParams(-1, -1));
            }
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
        } else if (state.equals(UnavailableResult.INSTANCE)) {
            stopShimmer(shimmerView);
            if (shimmerView != null) {
                shimmerView.setVisibility(View.GONE);
            }
            // The callback runs only after the shimmer has stopped; the placeholder's visibility
            // is left as it was.
            onUnavailable.invoke();
        } else {
            // Any other AdState value ends in a thrown InternalErrorException.
            throw new InternalErrorException(13);
        }
    }

    /**
     * Stops and hides the shimmer and removes the matching child views from the container.
     */
    public final void detachAdView(FrameLayout slotContainer) {
        // stopShimmer accepts null, so a container without the shimmer id still has the shared
        // animator cancelled.
        stopShimmer(slotContainer.findViewById(ViewIds.native_ad_shimmer));
        View shimmerView = slotContainer.findViewById(ViewIds.native_ad_shimmer);
        if (shimmerView != null) {
            shimmerView.setVisibility(View.GONE);
        }
        // The children selected by PdfViewFunction(26) are removed; the shimmer is only hidden,
        // not removed.
        Iterator iterator = SequencesKt.toList(SequencesKt.filter(ViewGroupChildren._access$getChildren(slotContainer),
                (Function1) new PdfViewFunction(26))).iterator();
        while (iterator.hasNext()) {
            slotContainer.removeView((View) iterator.next());
        }
    }
}
