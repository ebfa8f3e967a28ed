/*
 * Builds and sends a product details query for a list of product ids. Kind 0 uses product type
 * inapp and any other kind uses subs, and the reply goes to a ProductQueryCallback of the matching
 * kind. The callback gets an empty list at once when there are no ids or no client; otherwise it
 * gets the list that ProductQueryCallback passes on.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

/*  Kind 0 queries in-app product details, any other kind subscription product details. */
public final class QueryProductsAction implements kotlin.jvm.functions.Function0 {

  public final List skus;

  public final kotlin.jvm.functions.Function1 callback;

  public final BillingManager2 repository;

  public final int kind;

  public QueryProductsAction(final List skus, final kotlin.jvm.functions.Function1 callback, final BillingManager2 repository, final int kind) {
    this.kind = kind;
    this.skus = skus;
    this.callback = callback;
    this.repository = repository;
  }

  @Override
  public final Object invoke() {

    switch (this.kind){
      case 0 ->{
        List<String> skus = this.skus;
        kotlin.jvm.functions.Function1 callback1 = callback;
        BillingManager2 manager = repository;
        Unit unit = Unit.INSTANCE;
        List emptyList = Collections.emptyList();
        // An empty id list never touches the client; the callback gets an empty list synchronously.
        if (skus.isEmpty()) {
          callback1.invoke(emptyList);
          return unit;
        } else {

          Timber.d("[Billing] queryInAppProducts: %s", skus);
          ArrayList productParams = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(skus, 10));

          // Each id becomes one query entry with the same product type, so three ids yield three
          // entries in a single request.
          for (String sku : skus) {
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductId(sku);
            productBuilder.setProductType("inapp");
            productParams.add(productBuilder.build());
          }


          // The client is read through the repository's billingClient holder at call time and can
          // be null before any connection has been made.
          BillingClient client = manager.billingClient.billingClient;
          if (client != null) {
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            paramsBuilder.setProductList(productParams);
            // The kind passed on must match this branch, because ProductQueryCallback uses it to
            // pick which repository list to overwrite.
            client.queryProductDetailsAsync(paramsBuilder.build(), new ProductQueryCallback(manager, callback1, 0));


            return unit;
          } else {
            Timber.w("[Billing] queryProductDetailsAsync(INAPP) skipped — billingClient null/disconnected");
            callback1.invoke(emptyList);
            return unit;
          }

        }
      }
      default -> {
        List<String> skus = this.skus;
        kotlin.jvm.functions.Function1 callback1 = callback;
        BillingManager2 manager = repository;
        Unit unit = Unit.INSTANCE;
        List emptyList = Collections.emptyList();
        if (skus.isEmpty()) {
          callback1.invoke(emptyList);
          return unit;
        } else {

          Timber.d("[Billing] querySubscriptionProducts: %s", skus);
          ArrayList productParams = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(skus, 10));

          for (String sku : skus) {
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductId(sku);
            productBuilder.setProductType("subs");
            productParams.add(productBuilder.build());
          }

          BillingClient client = manager.billingClient.billingClient;
          if (client != null) {
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            paramsBuilder.setProductList(productParams);
            // Kind 1 selects the subscription handling, which also logs each offer and phase.
            client.queryProductDetailsAsync(paramsBuilder.build(), new ProductQueryCallback(manager, callback1, 1));


            return unit;
          } else {
            Timber.w("[Billing] queryProductDetailsAsync(SUBS) skipped — billingClient null/disconnected");
            callback1.invoke(emptyList);
            return unit;
          }

        }
      }
    }

  }
}
