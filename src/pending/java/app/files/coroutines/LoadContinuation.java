/*
 * Resumption record for ChromeParts.process. invokeSuspend saves the resumed value, sets the sign
 * bit of stateBits and calls process again with this object as its only argument.
 */
package app.files.coroutines;

public final class LoadContinuation extends continuations.Continuation3 {
    public int stateBits;
    public Object result;
    public final ChromeParts owner;

    public LoadContinuation(ChromeParts owner, continuations.Continuation3 completion) {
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
