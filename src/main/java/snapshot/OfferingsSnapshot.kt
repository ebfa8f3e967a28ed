/*
 * Offerings as the offering resolver reads them: all offerings by id and the current one.
 */
package snapshot

import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings

class OfferingsSnapshot(val offerings: Offerings) {
    val all: Map<String, Offering> get() = offerings.all

    val current: Offering? get() = offerings.current
}
