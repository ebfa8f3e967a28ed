package billing;

/**
 * Combines the {@link BillingListener} and {@link BillingEvents} contracts.
 */
public interface BillingService extends BillingListener, BillingEvents {


}
