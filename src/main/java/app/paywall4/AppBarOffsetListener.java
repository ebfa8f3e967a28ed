/*
 * Reacts to app bar offset changes for the hero-video paywall (app.paywall5.PaywallFragment, the
 * only screen that builds this listener, with kind 1): from the offset it derives the collapsed
 * fraction of the total scroll range, fades the hero image with it and plays the hero video only
 * while the header is expanded. This layout has no scrim view, so no scrim colour is applied.
 */
package app.paywall4;

import android.view.View;

import app.binding.PaywallBinding2;
import app.paywall5.PaywallFragment;
import app.resources.ViewIds;
import com.google.android.material.appbar.AppBarLayout;
import paywall.BasePaywallFragment;
import video.player.VideoPlayback;
import kotlin.ranges.RangesKt;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int kind;
    public final BasePaywallFragment owner;

    public AppBarOffsetListener(BasePaywallFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        PaywallFragment fragment = (PaywallFragment) this.owner;
        if (fragment.get_binding() == null) return;
        int range = appBarLayout.getTotalScrollRange();
        if (range <= 0) return;

        float scrollFraction = (float) Math.abs(verticalOffset) / (float) range;
        boolean expanded = scrollFraction < 0.85F;
        float collapseProgress = RangesKt.coerceIn((scrollFraction - 0.85F) / 0.14999998F, 0.0F, 1.0F);
        PaywallBinding2 binding = fragment.getBinding();
        binding.getHeroImage().setAlpha(collapseProgress);
        // videoPlayer can be null, and playback is changed only when it exists.
        VideoPlayback videoPlayer = fragment.videoPlayer;
        if (videoPlayer != null) {
            // Video plays only while the header is expanded and its container is shown.
            View heroContainer = binding.getRoot().findViewById(ViewIds.heroContainer);
            videoPlayer.setPlayWhenReady(expanded && heroContainer != null && heroContainer.getVisibility() == View.VISIBLE);
        }
    }
}
