/*
 * Immutable bundle of three collaborators passed together, each assigned once in the constructor.
 */
package app.paywall;

import app.paywall.config.ServiceTypeF;

import app.purchases2.StatusRepository;

import offering.PurchaseFlowContext;

public final class PaywallServices {
    public final ServiceTypeF service;
    public final PurchaseFlowContext repository;

    public final StatusRepository analytics;

    /**
     * Arguments map in order to service, repository and analytics, with no null checks.
     */
    public PaywallServices(ServiceTypeF serviceTypeF, PurchaseFlowContext flowContext, StatusRepository statusRepository) {
        this.service = serviceTypeF;
        this.repository = flowContext;
        this.analytics = statusRepository;
    }
}
