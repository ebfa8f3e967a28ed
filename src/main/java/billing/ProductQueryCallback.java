/*
 * Receives the outcome of a product details query, logs it and publishes the returned products.
 * The result code only decides whether a ConnectionFailed error goes to BillingEventBus. Whatever
 * list came back is still written into a repository list and passed to the callback, so callers
 * get a list even on a failure code. Kind 0 writes to the repository's disconnectListeners and
 * other kinds to purchaseListeners, each after clearing it. The subscription kind also logs every
 * offer and pricing phase.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.UnfetchedProduct;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import app.paywall6.BillingEventBus;
import app.paywall6.PaywallFailure;
import color.ColorUtils;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

/*  Kind 0 handles in-app product details, any other kind subscription
    product details; the result is stored on the repository and passed on. */
public final class ProductQueryCallback  implements ProductDetailsResponseListener {

  public final  BillingManager2 repository;

  /**
   * Invoked with the product list on both success and failure codes.
   */
  public final kotlin.jvm.functions.Function1 callback;

  public final int kind;

  public ProductQueryCallback(final BillingManager2 repository, final kotlin.jvm.functions.Function1 callback, final int kind) {
         this.kind = kind;
         this.repository=repository;
         this.callback = callback;
    }


  @Override
  public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {

        switch (this.kind){

          case 0 ->{
            CopyOnWriteArrayList inAppReadyProducts =
                    repository.disconnectListeners;
             boolean isOk =
                    0 == billingResult.getResponseCode();
            List productList = productDetailsResult.getProductDetailsList();

            // Products the query could not fetch are only logged with their id and status; they
            // are neither reported as errors nor added to the stored list.
            for (UnfetchedProduct unfetched : (Iterable<UnfetchedProduct>) productDetailsResult.getUnfetchedProductList()) {

              Timber.w(
                      "[Billing] queryInAppProducts unfetched: " +
                              "id=%s status=%d",
                      unfetched.getProductId(),
                      unfetched.getStatusCode()
              );
            }

            // The ids are collected only for the log line below.
            ArrayList productIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(productList, 10));
            Iterator products = productList.iterator();
            while (products.hasNext()) {
              productIds.add(((ProductDetails) products.next()).getProductId());
            }

            Timber.d(
                    "[Billing] queryInAppProducts result: " +
                            "code=%d count=%d ids=%s",
                    billingResult.getResponseCode(),
                    productList.size(),
                    productIds
            );


          if(!isOk){
                    // Objects.requireNonNull throws a NullPointerException when the failed result
                    // carries no message, and then the list below is neither stored nor passed on.
                    BillingEventBus.INSTANCE.onBillingError(
                            new PaywallFailure.ConnectionFailed(
                                    0,
                                    billingResult.getResponseCode(),
                                    Objects.requireNonNull(billingResult.getDebugMessage())
                            )
                    );
            }


           // Clearing first replaces the previous contents, so an empty or failed query leaves the
           // stored list empty.
           inAppReadyProducts.clear();
           inAppReadyProducts.addAll(productList);
           callback.invoke(productList);


        return;}

          default -> {

            CopyOnWriteArrayList subsReadyProducts = repository.purchaseListeners;
            boolean isOk = 0 == billingResult.getResponseCode();
            List productList = productDetailsResult.getProductDetailsList();

            for (UnfetchedProduct unfetched : (Iterable<UnfetchedProduct>) productDetailsResult.getUnfetchedProductList()) {

              Timber.w(
                      "[Billing] querySubscriptionProducts unfetched: " +
                              "id=%s status=%d",
                      unfetched.getProductId(),
                      unfetched.getStatusCode()
              );
            }


            Timber.d(
                    "[Billing] querySubscriptionProducts result: " +
                            "code=%d count=%d",
                    billingResult.getResponseCode(),
                    productList.size()
            );


            if(!isOk){
              BillingEventBus.INSTANCE.onBillingError(
                      new PaywallFailure.ConnectionFailed(
                              0,
                              billingResult.getResponseCode(),
                              Objects.requireNonNull(billingResult.getDebugMessage())
                      )
              );
             }


            // This loop only logs; it changes neither the products nor their offers.
            for (ProductDetails product : (List<ProductDetails>) productList) {
              List offers = product.getSubscriptionOfferDetails();
              if (offers == null) {
                // A product without an offer list is logged with an empty list in its place instead
                // of failing on null.
                offers = Collections.emptyList();
              }

              Timber.d("[Billing] product=%s offers=%d", product.getProductId(), offers.size());
              Iterator offerIterator = offers.iterator();
              int offerIndex = 0;

              while (offerIterator.hasNext()) {

                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) offerIterator.next();
                int nextOfferIndex = offerIndex + 1;
                // Indices start at 0 and only ever increase, so this branch is reached only if the
                // counter overflows.
                if (offerIndex < 0) {
                  ColorUtils.throwIndexOverflow();
                  throw null;
                }
                List phases = offer.getPricingPhases().getPricingPhaseList();
                int phaseIndex = 0;

                for (Object element : phases) {
                  int nextPhaseIndex = phaseIndex + 1;
                  if (phaseIndex < 0) {
                    ColorUtils.throwIndexOverflow();
                    throw null;
                  }
                  ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase) element;

                  // Each phase is logged with its offer and phase positions; for example, the
                  // second phase of the first offer prints offer[0] phase[1].
                  Timber.d(
                          "[Billing]   offer[%d] phase[%d] " +
                                  "price=%s period=%s cycles=%d",
                          offerIndex,
                          phaseIndex,
                          phase.getFormattedPrice(),
                          phase.getBillingPeriod(),
                          phase.getBillingCycleCount()
                  );
                  phaseIndex = nextPhaseIndex;
                }

                offerIndex = nextOfferIndex;
              }


            }


            // The same replacement as in the in-app branch, applied to purchaseListeners.
            subsReadyProducts.clear();
            subsReadyProducts.addAll(productList);
            callback.invoke(productList);


          }

        }
    }

}
