/*
 * Forwards collection of a wrapped xn.e1_2 flow, wrapping the downstream collector in an EmitSink
 * whose variant is picked by mode.
 */
package app.compose;

import app.lambda.EmitSink;

public final class FlowCollectWrapper implements xn.i_2 {
    public final int mode;
    public final xn.e1_2 flow;

    public FlowCollectWrapper(xn.e1_2 flow, int mode) {
        this.mode = mode;
        this.flow = flow;
    }

    @Override
    public final Object collect(xn.j_2 collector, kotlin.coroutines.Continuation continuation) {
        // mode 0 selects EmitSink variant 2, and every other mode, negative included, selects
        // variant 1.
        switch (mode) {
            case 0: {
                EmitSink sink = new EmitSink(collector, 2);
                Object object = flow.collect(sink, continuation);
                // The suspension marker is returned unchanged so the caller suspends. Any other
                // result from flow.collect is replaced by tm.a0_2.a.
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? object : kotlin.Unit.INSTANCE;
            }
            default: {
                EmitSink sink = new EmitSink(collector, 1);
                Object object = flow.collect(sink, continuation);
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? object : kotlin.Unit.INSTANCE;
            }
        }
    }
}
