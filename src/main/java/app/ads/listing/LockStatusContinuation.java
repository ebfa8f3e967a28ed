/*
 * Holds label and result for FileUtilsKt.checkPdfLockStatus and calls that method again on resume.
 */
package app.ads.listing;

public final class LockStatusContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;

    public LockStatusContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit, keeping its lower bits, before calling back with null for the
        // other two arguments.
        this.label |= Integer.MIN_VALUE;
        return FileUtilsKt.checkPdfLockStatus(null, null, this);
    }
}
