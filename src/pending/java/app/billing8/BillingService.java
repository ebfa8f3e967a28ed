/*
 * Declares billing operations: a flow for premium status, billing setup from a product-id
 * parameter, and two purchase launchers. One launcher reports through a two-argument callback; the
 * other also takes a purchase offer and reports through a one-argument callback.
 */
package app.billing8;

import android.app.Activity;

import com.calnotec.inapp.sdk.api.PurchaseOffer;

import app.flow2.FlowSource;
import app.premium.ProductIdsParam;
import app.premium.ProductType3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface BillingService {

    FlowSource getPremiumStatus();

    FlowSource initBilling(ProductIdsParam productInfoData);

    void launchPurchaseFlow(Activity activity, String productId, ProductType3 productType, Function2 callback);

    void launchPurchaseFlow(Activity activity, String productId, ProductType3 productType, PurchaseOffer purchaseOffer, Function1 callback);
}
