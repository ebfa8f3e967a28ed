/*
 * The billing service as seen by purchase logging (BillingManager2 implements it).
 */
package billing

interface BillingListener
