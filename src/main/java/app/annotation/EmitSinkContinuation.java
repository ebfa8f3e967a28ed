/*
 * Same shape as the EmitSink frame above: a label, the delivered result and the owner, with emit
 * re-entered using a null value and this frame on every resume.
 */
package app.annotation;

import app.lambda.EmitSink;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitSinkContinuation extends ContinuationImpl {
    public int label;
    public final EmitSink owner;
    public Object result;

    public EmitSinkContinuation(EmitSink emitSink, Continuation completion) {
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
