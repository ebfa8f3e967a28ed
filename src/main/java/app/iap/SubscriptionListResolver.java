/*
 * Picks the subscription list to show from the current UiState: fresh data on success, otherwise
 * the cached list, or null when the cache is empty.
 */
package app.iap;

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;
import errors.InternalErrorException;
import logging.Logger;
import logging.LoggerRegistry;

import java.util.List;

public final class SubscriptionListResolver {
    public static final int $stable = 0;

    public static final SubscriptionListResolver INSTANCE = new SubscriptionListResolver();

    public static final List<SubscriptionInfo> resolveList(UiState subscriptionsState, List<SubscriptionInfo> cachedPlanInfoList) {
        if (subscriptionsState instanceof UiState.SuccessState) {
            // The success payload is cast unchecked to a list of SubscriptionInfo.
            return (List) ((UiState.SuccessState) subscriptionsState).getData();
        }
        if (subscriptionsState instanceof UiState.LoadingState) {
            // Loading falls back to the cache; an empty cache gives null, not an empty list.
            return cachedPlanInfoList == null || cachedPlanInfoList.isEmpty() ? null : cachedPlanInfoList;
        }
        if (subscriptionsState instanceof UiState.ErrorState) {
            logging.Logger2 logger = LoggerRegistry.logger;
            // The tag is set on the shared logger before the error message is logged; the cache
            // fallback then matches the loading case.
            logger.setTag("SubscriptionList");
            logger.error(((UiState.ErrorState) subscriptionsState).getMessage());
            return cachedPlanInfoList == null || cachedPlanInfoList.isEmpty() ? null : cachedPlanInfoList;
        }
        // Any other UiState subtype throws InternalErrorException.
        throw new InternalErrorException(13);
    }
}
