/*
 * Reacts to app bar offset changes for two paywall screens, routed by kind. From the offset it
 * derives the collapsed fraction of the total scroll range and sets the alpha of the scrim and
 * hero image from it. Kind 0 drives PaywallFragment3: it also sets the alpha of the header text
 * and billing line, resizes the billing line and switches the hero Lottie animation. Any other
 * kind drives the paywall5 PaywallFragment and sets video playback. Both return early when the
 * binding is gone or the bar cannot scroll.
 */
package app.paywall4.merged;

import app.paywall4.LayoutHeightUpdater;
import app.paywall4.PaywallFragment3;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.binding.PaywallBinding;
import app.binding.PaywallBinding2;
import app.paywall5.PaywallFragment;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import kotlin.math.MathKt;
import paywall.BasePaywallFragment;
import video.player.VideoPlayback;
import kotlin.ranges.RangesKt;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int kind;
    /**
     * owner is cast to PaywallFragment3 for kind 0 and to the paywall5 PaywallFragment otherwise;
     * a mismatch throws ClassCastException on the first callback.
     */
    public final BasePaywallFragment owner;

    public AppBarOffsetListener(BasePaywallFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int kind = this.kind;

        switch (kind) {
            case 0: {
                PaywallFragment3 fragment = (PaywallFragment3) this.owner;
                int defaultState = PaywallFragment3.DEFAULT_STATE;
                if ((PaywallBinding) fragment.get_binding() == null) return;

                int totalScrollRange = appBarLayout.getTotalScrollRange();
                Integer scrollRange = totalScrollRange;
                // A zero or negative range would make the fraction below infinite or NaN, so the
                // callback returns before any view changes.
                if (totalScrollRange <= 0) {
                    scrollRange = null;
                }

                if (scrollRange == null) return;

                int range = scrollRange;
                // AppBarLayout offsets run from 0 down to minus the range, hence the absolute
                // value; offset -340 with range 400 gives 0.85.
                float scrollFraction = (float) Math.abs(verticalOffset) / (float) range;
                // Goes from 0 to 1 over the last 15% of the scroll range
                float collapseProgress = RangesKt.coerceIn((scrollFraction - 0.85F) / 0.14999998F, 0.0F, 1.0F);
                // Title and subtitle alpha comes from 1 - fraction with bounds 0 and 1, e.g. 0.75
                // at a quarter collapsed.
                float alpha = RangesKt.coerceIn(1.0F - scrollFraction, 0.0F, 1.0F);
                ((PaywallBinding) fragment.getBinding()).headerTitle.setAlpha(alpha);
                ((PaywallBinding) fragment.getBinding()).headerSubtitle.setAlpha(alpha);
                // Dividing by 0.65 makes the billing line's raw alpha reach 0 at 65% collapsed;
                // fraction 0.325 gives 0.5.
                float billingAlpha = RangesKt.coerceIn(1.0F - scrollFraction / 0.65F, 0.0F, 1.0F);
                LinearLayout billingLine = ((PaywallBinding) fragment.getBinding()).billingLine;
                billingLine.setAlpha(billingAlpha);
                if (fragment.paywallMotionEnabled()) {
                    // Thresholds 0.01 and 0.99 form three bands. Near transparent, the line is
                    // hidden (8 is GONE) with hero height 0. Near opaque, it is restored. In
                    // between, the hero height scales.
                    if (billingAlpha <= 0.01F) {
                        fragment.setHeroHeight(0);
                        billingLine.setVisibility(8);
                    } else if (billingAlpha >= 0.99F) {
                        billingLine.setVisibility(0);
                        ViewGroup.LayoutParams layoutParams = billingLine.getLayoutParams();
                        // -2 is WRAP_CONTENT; params are reset only if they differ, and the parent
                        // is asked to lay out again so the restored size applies.
                        if (layoutParams.height != -2) {
                            layoutParams.height = -2;
                            billingLine.setLayoutParams(layoutParams);
                            ViewParent parent = billingLine.getParent();
                            Object parentObject = parent;
                            if (!(parent instanceof View)) {
                                parentObject = null;
                            }

                            View parentView = (View) parentObject;
                            if (parentView != null)
                                parentView.requestLayout();

                        }

                        // A stored height of 0 means none is recorded yet, so the fragment posts a
                        // footer layout. If the current height differs from the stored one, a kind
                        // 0 LayoutHeightUpdater records it after the next layout.
                        if (fragment.unusedCounter == 0) fragment.postFooterLayout();
                        else if (billingLine.getHeight() != fragment.unusedCounter)
                            billingLine.post((Runnable) (new LayoutHeightUpdater(fragment, billingLine, 0)));
                    } else {
                        billingLine.setVisibility(0);
                        if (fragment.unusedCounter > 0) {
                            // Stored height 200 with billing alpha 0.3 gives hero height 60; the
                            // floor of 1 keeps this band from ever setting 0.
                            int heroHeight = MathKt.roundToInt((float) fragment.unusedCounter * billingAlpha);
                            heroHeight = heroHeight < 1 ? 1 : heroHeight;
                            fragment.setHeroHeight(heroHeight);
                        } else {
                            fragment.postFooterLayout();
                        }
                    }
                } else if (billingAlpha <= 0.01F) {
                    fragment.setHeroHeight(0);
                    billingLine.setVisibility(8);
                } else {
                    billingLine.setVisibility(0);
                    ViewGroup.LayoutParams layoutParams = billingLine.getLayoutParams();
                    layoutParams.height = -2;
                    billingLine.setLayoutParams(layoutParams);
                    ViewParent parent = billingLine.getParent();
                    Object parentObject = parent;
                    if (!(parent instanceof View)) {
                        parentObject = null;
                    }

                    View parentView = (View) parentObject;
                    if (parentView != null) {
                        parentView.requestLayout();
                    }
                }

                // collapseProgress 0.5 gives 128, which goes with bounds 0 and 255 and
                // fragment.binding2's color value to ColorUtils.setAlphaComponent to build the scrim color.
                int scrimAlpha = MathKt.roundToInt(collapseProgress * 255.0F);
                int color = androidx.core.graphics.ColorUtils.setAlphaComponent(((Number) fragment.binding2.getValue()).intValue(), RangesKt.coerceIn(scrimAlpha, 0, 255));
                ((PaywallBinding) fragment.getBinding()).scrim.setBackgroundColor(color);
                ((PaywallBinding) fragment.getBinding()).heroImage.setAlpha(collapseProgress);
                ((PaywallBinding) fragment.getBinding()).heroOverlay.setAlpha(collapseProgress);
                ((PaywallBinding) fragment.getBinding()).ctaButton.setAlpha(1.0F);
                ((PaywallBinding) fragment.getBinding()).ctaButton.setVisibility(0);
                // expanded holds while less than 85% collapsed, the same point where
                // collapseProgress starts to rise.
                boolean expanded;
                if (scrollFraction < 0.85F) expanded = true;
                else expanded = false;


                // Visibility 0 is VISIBLE, so a hidden animation is left alone; the path that adds
                // PLAY_OPTION runs only while expanded with motion enabled.
                if (((PaywallBinding) fragment.getBinding()).heroAnimation.getVisibility() == 0)
                    if (!expanded || !fragment.paywallMotionEnabled()) {
                        LottieAnimationView heroAnimation = ((PaywallBinding) fragment.getBinding()).heroAnimation;
                        heroAnimation.pauseAnimation();
                    } else {
                        LottieAnimationView heroAnimation = ((PaywallBinding) fragment.getBinding()).heroAnimation;
                        heroAnimation.resumeAnimation();
                    }
            }
            // This break belongs to case 0 and keeps kind 0 from falling into the default branch.
            break;
            default: {
                PaywallFragment fragment = (PaywallFragment) this.owner;
                int zero = PaywallFragment.ZERO;
                if (fragment.get_binding() == null) return;
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                Integer scrollRange = totalScrollRange;
                if (totalScrollRange <= 0) {
                    scrollRange = null;
                }

                if (scrollRange == null) return;

                int range = scrollRange;
                float scrollFraction = (float) Math.abs(verticalOffset) / (float) range;
                boolean expanded = false;
                if (scrollFraction < 0.85F) expanded = true;
                float collapseProgress = RangesKt.coerceIn((scrollFraction - 0.85F) / 0.14999998F, 0.0F, 1.0F);
                int scrimAlpha = MathKt.roundToInt(255.0F * collapseProgress);
                // Same scrim math as kind 0, with the base color taken from fragment.lazyBinding's
                // value.
                int color = androidx.core.graphics.ColorUtils.setAlphaComponent(((Number) fragment.lazyBinding.getValue()).intValue(), RangesKt.coerceIn(scrimAlpha, 0, 255));
                ((PaywallBinding2) fragment.getBinding()).scrim.setBackgroundColor(color);
                ((PaywallBinding2) fragment.getBinding()).heroImage.setAlpha(collapseProgress);
                // videoPlayer can be null, and playback is changed only when it exists.
                VideoPlayback videoPlayer = fragment.videoPlayer;
                if (videoPlayer != null) {
                    // Video plays only while the header is expanded and its container is shown
                    boolean playWhenReady;
                    if (expanded && ((PaywallBinding2) fragment.getBinding()).heroContainer.getVisibility() == 0) playWhenReady = true;
                    else playWhenReady = false;

                    videoPlayer.setPlayWhenReady(playWhenReady);
                }
            }
        }
    }
}
