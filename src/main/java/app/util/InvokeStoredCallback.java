/*
 * Coroutine body that passes its stored string to the callback held in AppUtils.textSettingW, if
 * one is set.
 */
package app.util;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeStoredCallback extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String value;

    public InvokeStoredCallback(String str, Continuation continuation) {
        super(2, continuation);
        this.value = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvokeStoredCallback(value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeStoredCallback) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The static field is read when the body runs, not when the task is built. A callback set
        // or cleared in between therefore decides what happens, and null means nothing is done.
        Function1 callback = AppUtils.textSettingW;
        if (callback != null) {
            callback.invoke(value);
        }
        return Unit.INSTANCE;
    }
}
