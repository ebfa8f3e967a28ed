/*
 * Defines the SDK's typed failures as subclasses of one sealed Exception, so callers can match
 * every case with an exhaustive when. Most cases supply a default message, and several expose the
 * values behind the failure, such as the surface key, offering and placement ids, timeout or
 * product id. Offerings fetch and purchase failures also keep an underlying cause.
 */
package com.calnotec.revenuecat.sdk.api

public sealed class RevenueCatSdkError(message: String, cause: Throwable? = null) : Exception(message, cause) {
    public class NotInitialized(message: String = "RevenueCatSDK.Builder.build() has not been called.") :
        RevenueCatSdkError(message)

    public class NotConfigured(message: String = "RevenueCat not configured. Call Builder.setRevenueCatApiKey().") :
        RevenueCatSdkError(message)

    public class ActivityUnavailable(message: String = "FragmentActivity required to show paywall.") :
        RevenueCatSdkError(message)

    public class SurfaceNotConfigured(public val surfaceKey: String) :
        RevenueCatSdkError(
            "No routing for surface='$surfaceKey' (offering_id blank or missing).",
        )

    public class OfferingUnresolved(
        public val offeringId: String,
        public val placementId: String,
        public val availableOfferingIds: Set<String> = emptySet(),
        public val detail: String? = null,
    ) : RevenueCatSdkError(buildMessage(offeringId, placementId, availableOfferingIds, detail)) {
        private companion object {
            fun buildMessage(
                offeringId: String,
                placementId: String,
                availableOfferingIds: Set<String>,
                detail: String?,
            ): String {
                val sb = StringBuilder()
                // A non-blank placement id takes precedence, so the message names only the
                // placement and leaves offeringId out.
                if (placementId.isNotBlank()) {
                    sb.append(
                        "No offering for placement_id='$placementId' (no fallthrough to offering_id).",
                    )
                } else {
                    sb.append("Offering not found: offering_id='$offeringId'.")
                }
                // Ids are sorted so the text is stable: {"b","a"} appends " Available: a,b". An
                // empty set appends nothing.
                if (availableOfferingIds.isNotEmpty()) {
                    sb.append(" Available: ${availableOfferingIds.sorted().joinToString(",")}")
                }
                // A null or blank detail adds nothing; otherwise it follows after a single space.
                if (!detail.isNullOrBlank()) sb.append(' ').append(detail)
                return sb.toString()
            }
        }
    }

    /**
     * The default message is built from surfaceKey and display. A supplied message replaces it,
     * but both fields are still set.
     */
    public class DisplayGated(
        public val surfaceKey: String,
        public val display: Int,
        message: String = "Paywall blocked by display frequency surface='$surfaceKey' display=$display",
    ) :
        RevenueCatSdkError(message)

    public class FragmentAttachFailed(message: String = "Failed to attach paywall host fragment.") :
        RevenueCatSdkError(message)

    public class CustomerInfoFetchFailed(message: String?) :
        RevenueCatSdkError("Customer info fetch failed: $message")

    public class OfferingsTimeout(public val timeoutMs: Long) :
        RevenueCatSdkError("Offerings fetch timed out after ${timeoutMs}ms.")

    public class OfferingsFetchFailed(cause: Throwable? = null) :
        RevenueCatSdkError("Offerings fetch failed.", cause)

    public class CustomerCenterNotImplemented(
        message: String =
            "Customer Center is not implemented in this SDK version.",
    ) :
        RevenueCatSdkError(message)

    public class PurchaseFailed(public val productId: String?, cause: Throwable? = null) :
        RevenueCatSdkError(
            "Purchase failed${productId?.let { " for productId='$it'" } ?: ""}.",
            cause,
        )
}
