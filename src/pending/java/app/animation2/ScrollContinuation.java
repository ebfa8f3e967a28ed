/*
 * Continuation state for PageEventListener.awaitChange. invokeSuspend stores the result, sets the
 * top bit of label and calls awaitChange(null, false, null, this), so done, scope and target hold
 * any other values.
 */
package app.animation2;

public final class ScrollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public boolean done;

    public Object result;

    public e2.l_2 scope;

    public e2.b_2 target;

    public int label;

    public ScrollContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        this.label |= 0x80000000;

        return PageEventListener.awaitChange(null, false, null, this);
    }
}
