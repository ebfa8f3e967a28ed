/*
 * Chooses the paywall call-to-action animation from a remote key and computes its pose from loop
 * progress. resolvePaywallCtaMotion yields None when animation is off or the key is unknown.
 * paywallCtaPose maps progress onto one sine cycle.
 */
package app.iap;

import errors.InternalErrorException;
import kotlin.text.StringsKt;

import java.util.Locale;

/**
 * Paywall CTA motion math; 1s loop period.
 */
public abstract class PaywallCtaMotionKt {
    public static final long PAYWALL_CTA_LOOP_MS = 1000;

    public static final CtaMotion resolvePaywallCtaMotion(String remoteKey, boolean animateCta) {
        if (!animateCta) {
            return CtaMotion.None;
        }
        // The key is trimmed and lowercased with the root locale, so ' Pulse ' selects Pulse.
        String normalized = remoteKey != null ? StringsKt.trim(remoteKey).toString() : null;
        if (normalized != null) {
            normalized = normalized.toLowerCase(Locale.ROOT);
        }
        if (normalized != null) {
            switch (normalized) {
                case "slide_horizontal":
                    return CtaMotion.SlideHorizontal;
                case "pulse":
                    return CtaMotion.Pulse;
                case "shake":
                    return CtaMotion.Shake;
                default:
                    break;
            }
        }
        return CtaMotion.None;
    }

    /**
     * Progress 0 to 1 covers one cycle. SlideHorizontal sets the first pose value to 8·sin, for
     * example 8 at progress 0.25. Shake sets the third to 3·sin. Pulse sets the second to 1 + (0.5
     * − 0.5·cos)·0.04, which runs from 1.0 at progress 0 to 1.04 at 0.5.
     */
    public static final PaywallCtaPose paywallCtaPose(CtaMotion ctaMotion, float progress) {
        double angle = progress * 2.0 * Math.PI;
        float wave = (float) Math.sin(angle);
        return switch (ctaMotion) {
            case None -> PaywallCtaPose.Companion.getStill();
            case SlideHorizontal -> new PaywallCtaPose(wave * 8.0f, 0.0f, 0.0f, 6, null);
            case Pulse -> new PaywallCtaPose(0.0f, 1.0f + ((0.5f - ((float) Math.cos(angle)) * 0.5f) * 0.04f), 0.0f, 5, null);
            case Shake -> new PaywallCtaPose(0.0f, 0.0f, wave * 3.0f, 3, null);
            default -> throw new InternalErrorException(13);
        };
    }
}
