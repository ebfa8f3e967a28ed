/*
 * Adapts an AnnotationFlow into a FlowSource: it wraps the downstream sink in an EmitSink whose
 * variant number depends on kind, then collects the flow into that sink.
 */
package app.annotation;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import app.lambda.EmitSink;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CollectorWrapper implements Flow {
    public final int kind;
    public final Flow flow;

    public CollectorWrapper(Flow annotationFlow, int i) {
        this.kind = i;
        this.flow = annotationFlow;
    }

    @Override
    public final Object collect(FlowCollector flowSink, Continuation completion) {
        // kind 0 selects EmitSink variant 6, and any other kind, for example 1 or 5, selects
        // variant 7.
        switch (kind) {
            case 0:
                EmitSink emitSink = new EmitSink(flowSink, 6);
                Object collect = this.flow.collect(emitSink, completion);
                // A suspended collection passes the marker up unchanged. A finished one reports
                // UnitValue.INSTANCE, discarding whatever collect returned.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                EmitSink emitSink2 = new EmitSink(flowSink, 7);
                Object collect2 = this.flow.collect(emitSink2, completion);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}
