/*
 * Three-argument suspend action with three kinds, all of which do no work beyond finishing. invoke
 * casts its arguments by kind: a scope and the field a of an r1.b_2 for kinds 0 and 2, and a
 * Number for kind 1. It then builds a fresh instance of the same kind, runs that instance's body
 * at once and returns tm.a0_2.a. ContinuationFactory keeps instances of kinds 0 and 1 as shared
 * constants.
 */
package app.animation2;

import kotlin.ResultKt;

public final class FlingAction extends an.j_2 implements in.f_2 {

    public final int kind;

    public FlingAction(int i, ym.c_2 continuation, int kind) {
        super(i, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {

        int i = kind;

        switch (i) {
            case 0: {
                un.z_2 coroutineScope = (un.z_2) obj;

                long velocity = ((r1.b_2) obj2).a;

                ym.c_2 continuation = (ym.c_2) obj3;

                // The new instance drops the values read above, so the arguments only need to pass
                // their casts. A wrong type throws ClassCastException.
                FlingAction flingAction = new FlingAction(3, continuation, 0);

                tm.a0_2 unit = tm.a0_2.a;

                flingAction.invokeSuspend(unit);

                return unit;
            }
            case 1: {
                un.z_2 coroutineScope2 = (un.z_2) obj;

                ((Number) obj2).floatValue();

                ym.c_2 continuation2 = (ym.c_2) obj3;

                FlingAction flingAction2 = new FlingAction(3, continuation2, 1);

                tm.a0_2 unit2 = tm.a0_2.a;

                flingAction2.invokeSuspend(unit2);

                return unit2;
            }
            default: {
                AnnotationCollectorSink scrollScope = (AnnotationCollectorSink) obj;

                long velocity = ((r1.b_2) obj2).a;

                ym.c_2 continuation3 = (ym.c_2) obj3;

                FlingAction flingAction3 = new FlingAction(3, continuation3, 2);

                tm.a0_2 unit3 = tm.a0_2.a;

                flingAction3.invokeSuspend(unit3);

                return unit3;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = kind;

        tm.a0_2 unit = tm.a0_2.a;

        switch (i) {
            case 0: {

                zm.a_2 coroutineSingletons = zm.a_2.COROUTINE_SUSPENDED;

                // Each kind's body only passes the incoming result to db.a_2.P and returns
                // tm.a0_2.a.
                ResultKt.throwOnFailure(obj);

                return unit;
            }
            case 1: {

                zm.a_2 coroutineSingletons2 = zm.a_2.COROUTINE_SUSPENDED;

                ResultKt.throwOnFailure(obj);

                return unit;
            }
            default: {

                zm.a_2 coroutineSingletons3 = zm.a_2.COROUTINE_SUSPENDED;

                ResultKt.throwOnFailure(obj);

                return unit;
            }
        }
    }
}
