/*
 * Declares billing operations: a flow for premium status, billing setup from a product-id
 * parameter, and two purchase launchers. One launcher reports through a two-argument callback; the
 * other also takes a purchase offer and reports through a one-argument callback.
 */
package app.billing8;

import android.app.Activity;

import com.calnotec.inapp.sdk.api.PurchaseOffer;

import app.iap.UiState;
import app.premium.ProductIdsParam;
import app.premium.ProductType3;
import billing.BillingFlowResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface BillingService {

    Flow<UiState> getPremiumStatus();

    Flow<UiState> initBilling(ProductIdsParam productInfoData);

    void launchPurchaseFlow(Activity activity, String productId, ProductType3 productType, Function2<? super Boolean, ? super BillingFlowResult, Unit> callback);

    void launchPurchaseFlow(Activity activity, String productId, ProductType3 productType, PurchaseOffer purchaseOffer, Function1<? super BillingFlowResult, Unit> callback);
}
