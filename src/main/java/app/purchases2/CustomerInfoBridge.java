/*
 * Receives updated CustomerInfo objects and forwards each one, with the context captured at
 * construction, to holder.repository.sync after writing a log line.
 */
package app.purchases2;

import android.content.Context;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener;
import timber.log.Timber;


/**
 * CustomerInfoBridge - 将 RevenueCat 的增量更新推入 StatusRepository。
 */
public final class CustomerInfoBridge implements UpdatedCustomerInfoListener {
    public final RepositoryHolder holder;
    public final Context context;

    public CustomerInfoBridge(RepositoryHolder holder, Context sdkApplicationContext) {
        this.holder = holder;
        this.context = sdkApplicationContext;
    }

    @Override
    public final void onReceived(CustomerInfo next) {
        Timber.d("[CustomerInfoBridge] remote update");
        // Because the source is REMOTE_UPDATE rather than PAYWALL_PURCHASE, sync always sends
        // onSubscriptionStatusChanged to listeners for these updates.
        holder.repository.sync(context, next, OwnershipSource.REMOTE_UPDATE);
    }
}
