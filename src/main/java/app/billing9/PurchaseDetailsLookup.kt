/*
 * Purchase details for the SDK screens, read through the billing service.
 */
package app.billing9

import app.billing8.BillingService

class PurchaseDetailsLookup(val billingService: BillingService)
