/*
 * Resumption record for AnnotationRecord.process. invokeSuspend keeps the resumed value, sets the
 * sign bit of stateBits and re-enters process with null as the first argument and itself as the
 * second.
 */
package app.files.coroutines;

public final class StepContinuation extends continuations.Continuation3 {
    public int stateBits;
    public Object result;
    public final AnnotationRecord owner;

    public StepContinuation(AnnotationRecord owner, continuations.Continuation3 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
