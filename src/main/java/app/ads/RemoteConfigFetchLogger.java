/*
 * Coroutine body that logs the outcome of a remote config fetch and passes a boolean to an
 * optional callback. It follows the same create-then-invoke pattern as RemoteConfigFailureLogger.
 */
package app.ads;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class RemoteConfigFetchLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Boolean $fetchResult;
    public final Function1 $callback;

    public RemoteConfigFetchLogger(Boolean bool, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.$fetchResult = bool;
        this.$callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoteConfigFetchLogger(this.$fetchResult, this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoteConfigFetchLogger) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Boolean bool = this.$fetchResult;
        Unit unit = Unit.INSTANCE;
        // Only null counts as a timeout, and any non-null value takes the success path below. For
        // example, a fetchResult of Boolean.FALSE still logs "Firebase fetch successful" and
        // passes TRUE to the callback.
        if (bool == null) {
            Log.e("initRemoteConfing", "Firebase fetch timeout");
            Function1 function1 = this.$callback;
            if (function1 != null) {
                function1.invoke(Boolean.FALSE);
                return unit;
            }
            // Without a callback, both branches return null instead of the unit value.
            return null;
        }
        Log.e("initRemoteConfing", "Firebase fetch successful");
        Function1 function12 = this.$callback;
        if (function12 != null) {
            function12.invoke(Boolean.TRUE);
            return unit;
        }
        return null;
    }
}
