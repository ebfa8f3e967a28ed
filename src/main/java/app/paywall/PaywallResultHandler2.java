/*
 * One callback class serving two roles, chosen by the constructor. The AtomicBoolean constructor
 * (type 0) reports a Throwable raised while presenting. The LaunchOrigin constructor (type 1)
 * forwards a PaywallOutcome to PaywallLauncher2.handleOutcome. payload holds the extra value for
 * the role, so its cast in invoke depends on which constructor built the instance. Both roles
 * return UnitValue.INSTANCE.
 */
package app.paywall;

import com.calnotec.revenuecat.sdk.api.LaunchOrigin;
import com.calnotec.revenuecat.sdk.api.PaywallOutcome;
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.Pair;

import kotlin.jvm.functions.Function1;

import kotlin.collections.MapsKt;
import presentation.PaywallEventType;

public final class PaywallResultHandler2 implements Function1<Object, Object> {
    public final Function1<Object, Object> onResult;
    public final PaywallLauncher2 owner;
    public final int type;
    public final        Function1<Object, Object> onComplete;
    public final        Serializable payload;
    public final        String placementId;
    public final        String offeringId;

    public PaywallResultHandler2(PaywallLauncher2 paywallLauncher2, Function1<Object, Object> onResult, Function1<Object, Object> onComplete, String placementId, LaunchOrigin launchOrigin, String offeringId) {
        this.type = 1;
        this.owner = paywallLauncher2;
        this.onResult = onResult;
        this.onComplete = onComplete;
        this.placementId = placementId;
        this.payload = launchOrigin;
        this.offeringId = offeringId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                Throwable th = (Throwable) obj;
                // getClass throws NullPointerException on a null obj, so a null failure never
                // reaches the reporting below.
                th.getClass();
                // only the first failure is reported
                if (((AtomicBoolean) this.payload).compareAndSet(false, true)) {
                    // Once the shared flag is set, later failures sharing it skip this block;
                    // isPresenting is cleared before the event and callbacks run.
                    this.owner.isPresenting.set(false);
                    // The error event carries reason present_failed plus the exception message,
                    // which may be null here.
                    PaywallLauncher2.trackEvent(this.owner, this.placementId, this.offeringId, PaywallEventType.ERROR, MapsKt.mapOf(new Pair("reason", "present_failed"), new Pair("message", th.getMessage())));
                    Function1<Object, Object> resultCallback = this.onResult;
                    if (resultCallback != null) {
                        String message = th.getMessage();
                        if (message == null) {
                            message = "present failed";
                        }
                        // SDK errors pass through unchanged. Any other Throwable is wrapped in
                        // FragmentAttachFailed with its message, or "present failed" when that
                        // message is null.
                        resultCallback.invoke(th instanceof RevenueCatSdkError ? (RevenueCatSdkError) th : new RevenueCatSdkError.FragmentAttachFailed(message));
                    }
                    Function1<Object, Object> completeCallback = this.onComplete;
                    if (completeCallback != null) {
                        // Both callbacks are optional; on this path onComplete only ever receives
                        // FALSE.
                        completeCallback.invoke(Boolean.FALSE);
                    }
                }
                return Unit.INSTANCE;

            default:
                PaywallOutcome paywallOutcome = (PaywallOutcome) obj;
                paywallOutcome.getClass();
                // The outcome path does no reporting itself. handleOutcome gets every field, with
                // payload cast back to the LaunchOrigin stored by the type-1 constructor.
                PaywallLauncher2.handleOutcome(this.owner, this.onResult, this.onComplete, this.placementId, (LaunchOrigin) this.payload, this.offeringId, paywallOutcome);
                return Unit.INSTANCE;
        }
    }

    public PaywallResultHandler2(AtomicBoolean atomicBoolean, PaywallLauncher2 paywallLauncher2, Function1<Object, Object> onResult, Function1<Object, Object> onComplete, String placementId, String offeringId) {
        this.type = 0;
        this.payload = atomicBoolean;
        this.owner = paywallLauncher2;
        this.onResult = onResult;
        this.onComplete = onComplete;
        this.placementId = placementId;
        this.offeringId = offeringId;
    }
}
