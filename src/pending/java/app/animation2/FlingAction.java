/*
 * Three-argument suspend action with three kinds, all of which do no work beyond finishing. invoke
 * casts its arguments by kind: a scope and the field a of an r1.b_2 for kinds 0 and 2, and a
 * Number for kind 1. It then builds a fresh instance of the same kind, runs that instance's body
 * at once and returns tm.a0_2.a. ContinuationFactory keeps instances of kinds 0 and 1 as shared
 * constants.
 */
package app.animation2;

import kotlin.ResultKt;

public final class FlingAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {

    public final int kind;

    public FlingAction(int i, kotlin.coroutines.Continuation continuation, int kind) {
        super(i, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {

        int i = kind;

        switch (i) {
            case 0: {
                kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;

                long velocity = ((r1.b_2) obj2).a;

                kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj3;

                // The new instance drops the values read above, so the arguments only need to pass
                // their casts. A wrong type throws ClassCastException.
                FlingAction flingAction = new FlingAction(3, continuation, 0);

                kotlin.Unit unit = kotlin.Unit.INSTANCE;

                flingAction.invokeSuspend(unit);

                return unit;
            }
            case 1: {
                kotlinx.coroutines.CoroutineScope coroutineScope2 = (kotlinx.coroutines.CoroutineScope) obj;

                ((Number) obj2).floatValue();

                kotlin.coroutines.Continuation continuation2 = (kotlin.coroutines.Continuation) obj3;

                FlingAction flingAction2 = new FlingAction(3, continuation2, 1);

                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;

                flingAction2.invokeSuspend(unit2);

                return unit2;
            }
            default: {
                AnnotationCollectorSink scrollScope = (AnnotationCollectorSink) obj;

                long velocity = ((r1.b_2) obj2).a;

                kotlin.coroutines.Continuation continuation3 = (kotlin.coroutines.Continuation) obj3;

                FlingAction flingAction3 = new FlingAction(3, continuation3, 2);

                kotlin.Unit unit3 = kotlin.Unit.INSTANCE;

                flingAction3.invokeSuspend(unit3);

                return unit3;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = kind;

        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        switch (i) {
            case 0: {

                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

                // Each kind's body only passes the incoming result to db.a_2.P and returns
                // tm.a0_2.a.
                ResultKt.throwOnFailure(obj);

                return unit;
            }
            case 1: {

                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

                ResultKt.throwOnFailure(obj);

                return unit;
            }
            default: {

                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons3 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

                ResultKt.throwOnFailure(obj);

                return unit;
            }
        }
    }
}
