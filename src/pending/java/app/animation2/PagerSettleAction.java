/*
 * Two-argument suspend action that, given a StateHolder, scrolls its FontFileInfo owner by the
 * delay value through FontFileInfo.dispatchScroll with source 1. Mode is copied into every
 * instance, but both modes run identical steps. invoke builds a fresh copy bound to the
 * StateHolder through create, runs that copy's body at once and returns tm.a0_2.a. The body itself
 * also returns tm.a0_2.a directly.
 */
package app.animation2;

import kotlin.ResultKt;

public final class PagerSettleAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int mode;
    public Object result;
    public final long delay;

    public PagerSettleAction(long delay, int mode, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.mode = mode;
        this.delay = delay;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (mode) {

            case 0:

                PagerSettleAction pagerSettleAction = new PagerSettleAction(delay, 0, continuation);

                pagerSettleAction.result = obj;

                return pagerSettleAction;

            default:

                PagerSettleAction pagerSettleAction2 = new PagerSettleAction(delay, 1, continuation);

                pagerSettleAction2.result = obj;

                return pagerSettleAction2;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = mode;
        StateHolder postTask = (StateHolder) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (i) {
            case 0: {

                PagerSettleAction pagerSettleAction = (PagerSettleAction) create(postTask, continuation);

                kotlin.Unit unit = kotlin.Unit.INSTANCE;

                // The copy's body runs synchronously on the caller's thread, so the scroll has
                // already been dispatched when invoke returns.
                pagerSettleAction.invokeSuspend(unit);

                return unit;
            }
            default: {

                PagerSettleAction pagerSettleAction2 = (PagerSettleAction) create(postTask, continuation);

                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;

                pagerSettleAction2.invokeSuspend(unit2);

                return unit2;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        long amount = delay;
        switch (i) {
            case 0: {

                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

                ResultKt.throwOnFailure(obj);

                StateHolder postTask = (StateHolder) this.result;

                FontFileInfo builder = postTask.owner;

                // The delay value is passed to dispatchScroll as the amount, with source 1.
                // VelocityMapper makes the same call with source 2.
                FontFileInfo.dispatchScroll(builder, builder.scrollScope, amount, 1);

                return unit;
            }
            default: {

                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

                ResultKt.throwOnFailure(obj);

                StateHolder postTask2 = (StateHolder) this.result;

                FontFileInfo builder2 = postTask2.owner;

                FontFileInfo.dispatchScroll(builder2, builder2.scrollScope, amount, 1);

                return unit;
            }
        }
    }
}
