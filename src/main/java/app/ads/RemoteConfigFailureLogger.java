/*
 * Coroutine body that reports a failed remote config fetch. create copies the captured error and
 * callback into a fresh instance, and invoke runs that instance with the unit value. invokeSuspend
 * logs the error message and then passes FALSE to the callback.
 */
package app.ads;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import android.util.Log;
import kotlin.ResultKt;

public final class RemoteConfigFailureLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Exception $error;
    public final Function1 $callback;

    public RemoteConfigFailureLogger(Exception exc, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.$error = exc;
        this.$callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoteConfigFailureLogger(this.$error, this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoteConfigFailureLogger) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Log.e("initRemoteConfing", "Firebase fetch failed: " + this.$error.getMessage());
        Function1 function1 = this.$callback;
        // When there is no callback the method returns null instead of the unit value.
        if (function1 != null) {
            function1.invoke(Boolean.FALSE);
            return Unit.INSTANCE;
        }
        return null;
    }
}
