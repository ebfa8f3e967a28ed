/*
 * Continuation state for owner.Q. invokeSuspend stores the result, sets the top bit of label and
 * calls Q(0, 0, this), so any resumed values must come from fields such as time.
 */
package app.animation2;

public final class TimerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public final cb.d1_2 owner;

    public int label;

    public long time;

    public TimerContinuation(cb.d1_2 owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        this.label |= 0x80000000;

        return owner.Q(0L, 0L, this);
    }
}
