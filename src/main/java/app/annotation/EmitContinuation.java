/*
 * Continuation frame for EmitSink.emit. It holds only the resume label and the delivered value,
 * and a resume re-enters emit with a null item and this frame.
 */
package app.annotation;

import app.lambda.EmitSink;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public int label;
    public final EmitSink owner;
    public Object result;

    public EmitContinuation(EmitSink emitSink, Continuation completion) {
        super(completion);
        this.owner = emitSink;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
