/*
 * Where an entitlement update came from (StatusRepository.sync's source argument).
 */
package app.purchases2;

public enum OwnershipSource {
    STARTUP, VERIFY, REMOTE_UPDATE, PAYWALL_PURCHASE, PAYWALL_RESTORE
}
