/*
 * Coroutine body that hands a captured Long[] of ids to a callback and completes with a0_2.a. Both
 * modes run the same steps, and the mode only carries over through create.
 */
package app.home.coroutines;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Coroutine que invoca o callback (Function1) com o array de ids.
 */
public final class ListInvokeCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Only 0 is told apart; create turns every other value into 1, whose branch does the same
     * thing.
     */
    public final int mode;

    public final kotlin.jvm.functions.Function1 callback;
    public final Long[] ids;
    public ListInvokeCoroutine(kotlin.jvm.functions.Function1 callback, Long[] ids, kotlin.coroutines.Continuation completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.callback = callback;
        this.ids = ids;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        switch (mode) {
            case 0:
                return new ListInvokeCoroutine(callback, ids, completion, 0);
            default:
                return new ListInvokeCoroutine(callback, ids, completion, 1);
        }
    }

    /**
     * Builds a fresh instance tied to the given completion, then runs its body at once with a0_2.a
     * as the resumed result; value must be a z_2 or the cast throws.
     */
    @Override
    public Object invoke(Object value, Object completion) {
        switch (mode) {
            case 0:
                return ((ListInvokeCoroutine) create((CoroutineScope) value, (kotlin.coroutines.Continuation) completion))
                        .invokeSuspend(Unit.INSTANCE);
            default:
                return ((ListInvokeCoroutine) create((CoroutineScope) value, (kotlin.coroutines.Continuation) completion))
                        .invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (mode) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                callback.invoke(ids);
                return Unit.INSTANCE;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                callback.invoke(ids);
                return Unit.INSTANCE;
        }
    }
}
