/*
 * Converts popup outcomes to and from Android Bundles stored under the K_ keys, and picks a
 * request key for each popup type. bundleForResult writes the popup type, an optional surface
 * name, a kind string and at most one payload field. parseUiEvent reads the same keys back into an
 * IapPopupEvent. The two sides must stay in step: a kind written on one side but not handled on
 * the other is read back as Dismissed.
 */
package app.paywall6;

import android.os.Bundle;

import app.errors.InternalErrorException;
import app.paywall6.IapPopupResult.BillingCancelledKind;
import app.paywall6.IapPopupResult.CustomCtaKind;
import app.paywall6.IapPopupResult.IapPopupPurchased;
import app.paywall6.IapPopupResult.NoOfferKind;
import kotlin.collections.CollectionsKt;

import java.util.List;

/** Builds and parses popup result bundles and maps popup types to their request keys. */
public final class IapPopupBundles {
    private IapPopupBundles() {}

    public static final IapPopupBundles INSTANCE = new IapPopupBundles();

    /** Default request key for popup UI results. */
    public static final String REQUEST_KEY = "com.calnotec.iap.sdk.popup_ui_result";

    // One request key per popup type
    public static final String REQUEST_KEY_DISCOUNT = "com.calnotec.iap.sdk.popup.discount";
    public static final String REQUEST_KEY_REMOVE_ADS = "com.calnotec.iap.sdk.popup.remove_ads";
    public static final String REQUEST_KEY_REWARDED = "com.calnotec.iap.sdk.popup.rewarded";

    /** Every per-type popup request key. */
    public static final List<String> ALL_REQUEST_KEYS = CollectionsKt.listOf(new String[]{REQUEST_KEY_DISCOUNT, REQUEST_KEY_REMOVE_ADS, REQUEST_KEY_REWARDED});

    public static final List<String> getALL_REQUEST_KEYS$InAppSdk() {
        return ALL_REQUEST_KEYS;
    }

    public static final String requestKeyForType(String type) {
        // type must be non-null, because equals is called on it. "remove_ads" gives the remove-ads
        // key and "rewarded_vs_go_pro" gives the rewarded key. Any other string, including an
        // empty one, falls through to the discount key.
        return !type.equals("remove_ads") ? (!type.equals("rewarded_vs_go_pro") ? REQUEST_KEY_DISCOUNT : REQUEST_KEY_REWARDED) : REQUEST_KEY_REMOVE_ADS;
    }

	public static final String K_KIND = "iap_popup_kind";
	public static final String K_POPUP_TYPE = "iap_popup_type";
	public static final String K_SURFACE = "iap_popup_surface";
	public static final String K_PRODUCT_ID = "iap_popup_product_id";
	public static final String K_PLAN_ID = "iap_popup_plan_id";
	public static final String K_SLOT_KEY = "iap_popup_slot_key";

	/**
	 * bundleForResult writes these exact strings and parseUiEvent switches on them, so both must
	 * change together.
	 */
	public static final String KIND_DISMISSED = "dismissed";
	public static final String KIND_PURCHASED = "purchased";
	public static final String KIND_BILLING_CANCELLED = "billing_cancelled";
	public static final String KIND_WATCH_AD_LOADING = "watch_ad_loading";
	public static final String KIND_WATCH_AD_REWARDED = "watch_ad_rewarded";
	public static final String KIND_WATCH_AD_TIMEOUT = "watch_ad_timeout";
	public static final String KIND_CUSTOM_CTA = "custom_cta";
	public static final String KIND_NO_OFFER = "no_offer";

	/**
	 * The popup type is never null: a missing one becomes an empty string. A missing or unknown
	 * kind becomes Dismissed. Missing product, slot or plan ids become empty strings, except for
	 * billing-cancelled.
	 */
	public static final IapPopupEvent parseUiEvent(Bundle bundle) {
		String popupType = bundle.getString(K_POPUP_TYPE);
		if (popupType == null) {
			popupType = "";
		}
		String surfaceName = bundle.getString(K_SURFACE);
		PaywallSurface surface = null;
		if (surfaceName != null) {
			// An unknown surface name yields no surface
			try {
				// valueOf throws IllegalArgumentException for a name that is not in the enum.
				// Catching Throwable also absorbs any other failure, leaving surface null.
				surface = PaywallSurface.valueOf(surfaceName);
			} catch (Throwable e) {
				surface = null;
			}
		}
		String kind = bundle.getString(K_KIND);
		IapPopupResult result;
		if (kind == null) {
			result = Dismissed.INSTANCE;
		} else {
			switch (kind) {
				case KIND_PURCHASED:
					String productId = bundle.getString(K_PRODUCT_ID);
					result = new IapPopupPurchased(productId != null ? productId : "");
					break;
				case KIND_BILLING_CANCELLED:
					// No default is applied here, so a cancellation written without a product id
					// reads back as null. This matches bundleForResult, which skips the key when
					// the id is null.
					result = new BillingCancelledKind(bundle.getString(K_PRODUCT_ID));
					break;
				case KIND_WATCH_AD_LOADING:
					result = WatchAdLoadingStarted.INSTANCE;
					break;
				case KIND_WATCH_AD_REWARDED:
					result = WatchAdRewarded.INSTANCE;
					break;
				case KIND_WATCH_AD_TIMEOUT:
					result = WatchAdLoadTimedOut.INSTANCE;
					break;
				case KIND_CUSTOM_CTA:
					String slotKey = bundle.getString(K_SLOT_KEY);
					result = new CustomCtaKind(slotKey != null ? slotKey : "");
					break;
				case KIND_NO_OFFER:
					String planId = bundle.getString(K_PLAN_ID);
					result = new NoOfferKind(planId != null ? planId : "");
					break;
				case KIND_DISMISSED:
				default:
					result = Dismissed.INSTANCE;
					break;
			}
		}
		return new IapPopupEvent(result, popupType, surface);
	}

	/**
	 * Inverse of parseUiEvent. Example: a CustomCtaKind with slot key "x", type
	 * "rewarded_vs_go_pro" and a null surface gives K_POPUP_TYPE, K_KIND "custom_cta" and
	 * K_SLOT_KEY "x", with no K_SURFACE entry. That parses back to the same values with a null
	 * surface.
	 */
	/** Static access for the Kotlin popups (the result's bundle for the given popup type). */
	public static Bundle bundleForResult(IapPopupResult result, String popupType, PaywallSurface surface) {
		return INSTANCE.bundleForResult$InAppSdk(result, popupType, surface);
	}

	public final Bundle bundleForResult$InAppSdk(IapPopupResult result, String popupType, PaywallSurface surface) {
		Bundle b = new Bundle();
        b.putString(K_POPUP_TYPE, popupType);
        if (surface != null) {
            // The enum constant name is stored so that parseUiEvent can restore it with valueOf.
            b.putString(K_SURFACE, surface.name());
        }
        if (result instanceof Dismissed) {
            b.putString(K_KIND, KIND_DISMISSED);
        } else if (result instanceof IapPopupPurchased) {
            b.putString(K_KIND, KIND_PURCHASED);
            b.putString(K_PRODUCT_ID, ((IapPopupPurchased) result).getProductId());
        } else if (result instanceof BillingCancelledKind) {
            b.putString(K_KIND, KIND_BILLING_CANCELLED);
            String productId = ((BillingCancelledKind) result).getProductId();
            if (productId != null) {
                b.putString(K_PRODUCT_ID, productId);
            }
        } else if (result instanceof WatchAdLoadingStarted) {
            b.putString(K_KIND, KIND_WATCH_AD_LOADING);
        } else if (result instanceof WatchAdRewarded) {
            b.putString(K_KIND, KIND_WATCH_AD_REWARDED);
        } else if (result instanceof WatchAdLoadTimedOut) {
            b.putString(K_KIND, KIND_WATCH_AD_TIMEOUT);
        } else if (result instanceof CustomCtaKind) {
            b.putString(K_KIND, KIND_CUSTOM_CTA);
            b.putString(K_SLOT_KEY, ((CustomCtaKind) result).getSlotKey());
        } else {
            // Any result type other than the eight handled here throws. A new result type
            // therefore needs a branch here and a case in parseUiEvent.
            if (!(result instanceof NoOfferKind)) {
                throw new InternalErrorException(13);
            }
            b.putString(K_KIND, KIND_NO_OFFER);
            b.putString(K_PLAN_ID, ((NoOfferKind) result).getPlanId());
        }
        return b;
	}
}
