/*
 * Re-enters ExtensionToggleListener.runQuery after a suspension. invokeSuspend stores the
 * delivered value, then passes this same object back in, so state and result persist between
 * entries.
 */
package app.billing6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class StateMachineContinuation extends ContinuationImpl {
    public final ExtensionToggleListener owner;
    /**
     * Holds the value passed to the latest invokeSuspend call.
     */
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the state so the suspended call resumes instead of restarting
        this.state |= Integer.MIN_VALUE;
        return ExtensionToggleListener.runQuery(this.owner, this);
    }

    public StateMachineContinuation(ExtensionToggleListener extensionToggleListener, Continuation continuation) {
        super(continuation);
        this.owner = extensionToggleListener;
    }
}
