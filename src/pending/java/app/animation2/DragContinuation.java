/*
 * Continuation state for AdsLogger.drag. invokeSuspend stores the result, sets the top bit of
 * label and calls drag(owner, null, this), so holder and state are the fields left for other saved
 * values.
 */
package app.animation2;

public final class DragContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public final AdsLogger owner;

    public int label;

    public AdsLogger holder;

    public DragInput state;

    public DragContinuation(AdsLogger owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        this.label |= 0x80000000;

        return AdsLogger.drag(owner, null, this);
    }
}
