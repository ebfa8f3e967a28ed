/*
 * Continuation state for SwipeableUtils.awaitDragStop. invokeSuspend stores the result, sets the
 * top bit of label and re-enters awaitDragStop with null and 0 arguments plus itself, so scope and
 * block are the fields left to carry other state.
 */
package app.animation2;

public final class DecayContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public e2.b_2 scope;

    public kotlin.jvm.functions.Function1 block;

    public int label;

    public DecayContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        this.label |= 0x80000000;

        return SwipeableUtils.awaitDragStop(null, 0L, null, this);
    }
}
