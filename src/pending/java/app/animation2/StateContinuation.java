/*
 * Continuation state for AdsLogger.updateState. invokeSuspend stores the result, sets the top bit
 * of label and calls updateState(owner, this), so any other resumed value must come from fields
 * such as holder.
 */
package app.animation2;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public final AdsLogger owner;

    public int label;

    public AdsLogger holder;

    public StateContinuation(AdsLogger owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        this.label |= 0x80000000;

        return AdsLogger.updateState(owner, this);
    }
}
