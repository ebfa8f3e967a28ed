/*
 * Continuation state for SaveTask.animate on its owner. invokeSuspend stores the result, sets the
 * top bit of label and calls animate again with null arguments plus itself. Anything else it
 * resumes with must therefore come from fields such as velocity, onEnd and anchor.
 */
package app.animation2;

public final class AnchorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public tm.e_2 velocityState;

    public float velocity;

    public int label;

    public final SaveTask owner;

    public kotlin.jvm.functions.Function0 onEnd;

    public SaveTask anchor;

    public AnchorContinuation(SaveTask owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        this.label |= 0x80000000;

        return owner.animate(null, null, this);
    }
}
