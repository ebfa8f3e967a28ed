/*
 * Loads the central logo of the image-plus-text paywall. The variant's trimmed media URL drives a
 * remote request, and a resource chosen from the base assets serves both as the no-URL image and
 * inside that request. Whether the remote transition animates comes from the paywall fragment's
 * own motion flag, or from PaywallAnimations for other fragments.
 */
package paywall;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.actions.PaywallAnimations;
import app.paywall6.IapLocalAssets;
import app.resources.DrawableIds;
import app.resources.IapSdk;
import com.calnotec.inapp.sdk.data.model.VariantConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import kotlin.text.StringsKt;

/**
 * Image+text central logo.
 */
public abstract class ImageTextKt {

    /**
     * Image+text central logo: loads the variant's media URL; falls back to the baseAssets chain
     * when there is none. Remote loads go through
     * {@link PaywallImagesKt#applyPaywallRemoteImageTransition}.
     */
    public static final void loadImageTextCentralLogo(ImageView target, Fragment fragment, VariantConfig config, IapSdk iap) {
        // These getClass calls throw NullPointerException on a null target, fragment or iap; only
        // config may be null.
        target.getClass();
        fragment.getClass();
        iap.getClass();

        String textIcon = config != null ? config.getMediaUrl() : null;
        String raw = textIcon != null
                ? StringsKt.trim(textIcon).toString()
                : null;
        // An all-whitespace URL trims to empty and becomes null here. For example, "  " falls
        // through to the fallback image.
        String trimmed = (raw != null && raw.length() > 0) ? raw : null;

        // This is resolved before the branch because both the no-URL path and the remote request
        // use it.
        int fb = resolveImageTextIconFallbackRes(iap.getBaseAssets());

        if (trimmed == null || StringsKt.isBlank(trimmed)) {
            target.setImageResource(fb);
            return;
        }

        RequestBuilder request = Glide.with(fragment)
                .load(trimmed)
                .placeholder(fb)
                .error(fb);

        // requireContext throws if the fragment is not attached, so this method must run while it
        // is attached; the motion lookup below relies on it too.
        Context context = fragment.requireContext();

        boolean motion;

        resolveMotion:{
            BasePaywallFragment paywallFragment = fragment instanceof BasePaywallFragment ? (BasePaywallFragment)fragment : null;
            if (paywallFragment != null) {
                motion = paywallFragment.paywallMotionEnabled();
                break resolveMotion;
            }

            Context motionContext = fragment.requireContext();

            motion = PaywallAnimations.INSTANCE.arePaywallLayoutAnimationsEnabled(motionContext);

        }

        RequestBuilder boundRequest = PaywallImagesKt.applyPaywallRemoteImageTransition(request, context, motion);

        boundRequest.into(target);
    }

    public static final int resolveImageTextIconFallbackRes(IapLocalAssets localAssets) {
        localAssets.getClass();
        Integer res;
        // Returns the first non-null of the app-icon and hero fallbacks, else the bundled
        // drawable. For example, a null app icon with a hero set gives the hero resource.
        return (res = localAssets.getFallbackAppIconImageRes()) != null ? res : ((res = localAssets.getFallbackHeroImageRes()) != null ? res : DrawableIds.img_app_icon_variant);
    }
}
