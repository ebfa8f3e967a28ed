/*
 * The product list screen's product lookup: the SDK's billing service.
 */
package app.billing9

import app.billing8.BillingService

class ProductLookup(val billingService: BillingService)
