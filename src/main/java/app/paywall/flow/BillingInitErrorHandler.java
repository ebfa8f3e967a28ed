/*
 * Turns a billing initialization Throwable into a UiState.ErrorState in PurchaseViewModel._state.
 * invoke builds a fresh handler for each call, stores the throwable in it, runs invokeSuspend on
 * it at once, and returns a0_2.a.
 */
package app.paywall.flow;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.iap.UiState;
import kotlin.ResultKt;

/**
 * Suspend lambda that reports a billing initialization failure
 * as an error state of [PurchaseViewModel].
 */
public final class BillingInitErrorHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public Throwable error;
    public final PurchaseViewModel owner;

    public BillingInitErrorHandler(PurchaseViewModel owner, kotlin.coroutines.Continuation completion) {
        super(3, completion);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object receiver, Object throwable, Object completion) {
        // A new instance per call keeps each failure's error on its own object rather than on this
        // shared one.
        BillingInitErrorHandler handler = new BillingInitErrorHandler(this.owner, (kotlin.coroutines.Continuation) completion);
        handler.error = (Throwable) throwable;
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        Throwable error = this.error;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutableStateFlow state = this.owner._state;
        String message = error.getMessage();
        // A Throwable with a null message still yields an error state, using the fixed text
        // "Billing initialization failed".
        UiState.ErrorState errorState = new UiState.ErrorState(message == null ? "Billing initialization failed" : message);
        state.setValue(errorState);
        return Unit.INSTANCE;
    }
}
