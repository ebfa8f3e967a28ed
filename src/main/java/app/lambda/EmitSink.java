/*
 * The missing piece that app.annotation.EmitContinuation and EmitSinkContinuation are the frames
 * of: the merged collector lambda CollectorWrapper builds around the downstream collector. Variant
 * 6 (can-redo) and 7 (can-undo) pass each observed step count on as "a step is available".
 */
package app.lambda;

import app.annotation.EmitContinuation;
import app.annotation.EmitSinkContinuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitSink implements FlowCollector {
    public final FlowCollector collector;
    public final int kind;

    public EmitSink(FlowCollector flowCollector, int i) {
        this.collector = flowCollector;
        this.kind = i;
    }

    @Override
    public final Object emit(Object obj, Continuation completion) {
        switch (kind) {
            case 6: {
                EmitContinuation frame;
                if (completion instanceof EmitContinuation && (((EmitContinuation) completion).label & Integer.MIN_VALUE) != 0) {
                    frame = (EmitContinuation) completion;
                    frame.label -= Integer.MIN_VALUE;
                } else {
                    frame = new EmitContinuation(this, completion);
                }
                if (frame.label == 0) {
                    frame.label = 1;
                    Object emitted = collector.emit(Boolean.valueOf(obj instanceof Number && ((Number) obj).intValue() > 0), frame);
                    if (emitted == CoroutineSingletons.COROUTINE_SUSPENDED) return emitted;
                } else {
                    ResultKt.throwOnFailure(frame.result);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                EmitSinkContinuation frame;
                if (completion instanceof EmitSinkContinuation && (((EmitSinkContinuation) completion).label & Integer.MIN_VALUE) != 0) {
                    frame = (EmitSinkContinuation) completion;
                    frame.label -= Integer.MIN_VALUE;
                } else {
                    frame = new EmitSinkContinuation(this, completion);
                }
                if (frame.label == 0) {
                    frame.label = 1;
                    Object emitted = collector.emit(Boolean.valueOf(obj instanceof Number && ((Number) obj).intValue() > 0), frame);
                    if (emitted == CoroutineSingletons.COROUTINE_SUSPENDED) return emitted;
                } else {
                    ResultKt.throwOnFailure(frame.result);
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalArgumentException("app.lambda.EmitSink kind " + kind);
        }
    }
}
