package com.calnotec.revenuecat.sdk

import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offerings

/**
 * The success half of an offerings request made through a RevenueCatLambda (kind 0): resolves the
 * surface's offering from [offerings] as resolveOffering does and hands it to [listener], or the
 * unresolved error (and the surface key) to [onError].
 */
internal fun RevenueCatSDK.resolveOfferingOnSuccess(
    surfaceKey: String,
    defaultOfferingId: String,
    listener: (Any?) -> Any?,
    onError: (Any?, Any?) -> Any?,
    offerings: Offerings,
) {
    val resolvedId = resolver.OfferingResolver.resolve(snapshot.OfferingsSnapshot(offerings), defaultOfferingId, surfaceKey).offeringId
    val offering = resolvedId?.let { offerings.getOffering(it) } ?: offerings.current
    if (resolvedId != null && offering != null) {
        listener(offering)
    } else {
        onError(RevenueCatSdkError.OfferingUnresolved(defaultOfferingId, surfaceKey, offerings.all.keys), surfaceKey)
    }
}
