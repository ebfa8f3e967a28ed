/*
 * Runs a stored no-argument action behind one of several behaviours chosen by id. Ids 0 and 1 hand
 * the action to RevenueCatSDK's log-in and log-out refresh. Every other id reports an exit-intent
 * event to ExitIntentDispatcher and then runs the action itself. Even ids from 2 to 10, and any
 * unknown id, report a go-back tap. Odd ids from 3 to 9 report a close-app tap.
 */
package com.calnotec.revenuecat.sdk;

import kotlin.Unit;

import app.iap.ExitIntentDispatcher;

import kotlin.jvm.functions.Function0;

public final class NavigationActionHandler implements Function0<Object> {
    public final Function0<Object> action;
    public final int id;

    public NavigationActionHandler(int id, Function0<Object> action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Any id outside 0 to 10, including negatives and 11, falls into the default go-back
        // branch, so an id meant to report close-app must be 3, 5, 7 or 9.
        switch (this.id) {
            case 0:
                // These two cases pass the action to RevenueCatSDK instead of running it here, so
                // whether and when it runs is decided there.
                return RevenueCatSDK.logInRefresh(this.action);
            case 1:
                return RevenueCatSDK.logOutRefresh(this.action);
            case 2:
                // The event is dispatched before the action runs, so the tap is reported even if
                // the action then throws; the case then returns a0_2.a.
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                ExitIntentDispatcher.INSTANCE.dispatchCloseAppTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                ExitIntentDispatcher.INSTANCE.dispatchCloseAppTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            case 6:
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            case 7:
                ExitIntentDispatcher.INSTANCE.dispatchCloseAppTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            case 8:
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            case 9:
                ExitIntentDispatcher.INSTANCE.dispatchCloseAppTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            case 10:
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                ExitIntentDispatcher.INSTANCE.dispatchGoBackTapped();
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
