/*
 * The billing service as seen by the billing engine that launches flows (BillingManager2
 * implements it).
 */
package billing

interface BillingEvents
