/*
 * Coroutine body that hands a captured Long[] of ids to a callback and completes with a0_2.a. Both
 * modes run the same steps, and the mode only carries over through create.
 */
package app.home.coroutines;

import an.j_2;

import kotlin.Unit;

import un.z_2;
import kotlin.ResultKt;

/**
 * Coroutine que invoca o callback (Function1) com o array de ids.
 */
public final class ListInvokeCoroutine extends j_2 implements in.e_2 {

    /**
     * Only 0 is told apart; create turns every other value into 1, whose branch does the same
     * thing.
     */
    public final int mode;

    public final in.c_2 callback;
    public final Long[] ids;
    public ListInvokeCoroutine(in.c_2 callback, Long[] ids, ym.c_2 completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.callback = callback;
        this.ids = ids;
    }

    @Override
    public ym.c_2 create(Object value, ym.c_2 completion) {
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
                return ((ListInvokeCoroutine) create((z_2) value, (ym.c_2) completion))
                        .invokeSuspend(Unit.INSTANCE);
            default:
                return ((ListInvokeCoroutine) create((z_2) value, (ym.c_2) completion))
                        .invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (mode) {
            case 0:
                zm.a_2 suspended = zm.a_2.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                callback.invoke(ids);
                return Unit.INSTANCE;
            default:
                zm.a_2 suspended2 = zm.a_2.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                callback.invoke(ids);
                return Unit.INSTANCE;
        }
    }
}
