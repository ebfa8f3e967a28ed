/*
 * Continuation tied to one EmitSink. On resumption it keeps the value in result, sets the sign bit
 * of label and calls that sink's emit again with itself.
 */
package app.compose;

import app.lambda.EmitSink;

public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final EmitSink collector;

    public EmitContinuation(EmitSink sink, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        collector = sink;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= Integer.MIN_VALUE;
        // emit receives a null value and this same object, so result and label are what it sees on
        // re-entry.
        return collector.emit(null, this);
    }
}
