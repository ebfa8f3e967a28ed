/*
 * Static builders for the default paywall content. They produce three free-vs-paid rows with text
 * read from the Application, four feature entries given as resource ids, and four hero image ids.
 * Each call constructs new row and feature objects rather than reusing earlier ones.
 */
package app.paywall6;

import android.app.Application;

import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig;

import java.util.List;

import app.resources.DrawableIds;
import app.resources.StringResources;
import kotlin.collections.CollectionsKt;

/** Default SDK paywall content: free-vs-paid rows, feature bullets and slider hero images. */
public abstract class DefaultSdkContent {
	public static final List<FreeVsPaidRowConfig> defaultSdkFreeVsPaidRows(Application app) {
		// Text is resolved here through app.getString, so the rows carry strings in the locale in
		// effect at call time. Only the basic row passes true as its third argument; the other two
		// pass false with otherwise matching trailing arguments.
		FreeVsPaidRowConfig basicRow = new FreeVsPaidRowConfig(app.getString(StringResources.basic_features), app.getString(StringResources.basic_features_desc), true);
		FreeVsPaidRowConfig noAdsRow = new FreeVsPaidRowConfig(app.getString(StringResources.feature_no_ads), app.getString(StringResources.feature_no_ads_desc), false);
		FreeVsPaidRowConfig unlimitedRow = new FreeVsPaidRowConfig(app.getString(StringResources.get_unlimited_access), app.getString(StringResources.unlock_premium_feature), false);
		List rows = CollectionsKt.listOf(new FreeVsPaidRowConfig[]{basicRow, noAdsRow, unlimitedRow});
		return rows;
	}

	public static final List<PaywallFeature> defaultSdkPaywallFeatures() {
		// Features keep string resource ids rather than resolved text, so unlike the rows this
		// method needs no Application.
		List features = CollectionsKt.listOf(new PaywallFeature[]{new PaywallFeature(DrawableIds.ic_unlimited_scans, StringResources.unlimited_scans, StringResources.unlimited_scans_desc), new PaywallFeature(DrawableIds.ic_diamond, StringResources.premium_feature, StringResources.unlock_premium_feature), new PaywallFeature(DrawableIds.ic_no_ads, StringResources.feature_no_ads, StringResources.feature_no_ads_desc), new PaywallFeature(DrawableIds.ic_support, StringResources.full_support, StringResources.get_exclusive_support)});
		return features;
	}

	public static final List<Integer> defaultSliderHeroImageResIds() {
		// freetrial_img appears both first and last, so the list holds four entries drawn from
		// three distinct images.
		List imageResIds = CollectionsKt.listOf(new Integer[]{Integer.valueOf(DrawableIds.freetrial_img), Integer.valueOf(DrawableIds.img_paywall_image), Integer.valueOf(DrawableIds.img_app_icon_variant), Integer.valueOf(DrawableIds.freetrial_img)});
		return imageResIds;
	}
}
