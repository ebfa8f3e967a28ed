/*
 * Resumption record for ExtensionClickListener.process. On resume it stores the delivered value in
 * result, sets the top bit of stateBits, then re-enters process with itself; pending is never
 * touched here.
 */
package app.files.coroutines;

public final class StateMachineContinuation extends continuations.Continuation3 {
    public int stateBits;
    public segment.MathUtils pending;
    public Object result;
    public final ExtensionClickListener owner;

    public StateMachineContinuation(ExtensionClickListener owner, continuations.Continuation3 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
