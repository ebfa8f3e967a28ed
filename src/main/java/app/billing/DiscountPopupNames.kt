package app.billing

import app.billing9.BannerPriceResolver
import app.paywall.flow.DiscountPopupViewModel

/** The discount popup view model's price resolver under the name its pricing collector (kind 4) reads. */
internal val DiscountPopupViewModel.bannerPriceResolver: BannerPriceResolver get() = catalog
