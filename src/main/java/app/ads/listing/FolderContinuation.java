/*
 * Holds label and result for FileUtilsKt.generatePdfImages and calls that method again on resume.
 */
package app.ads.listing;

public final class FolderContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;

    public FolderContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit, keeping its lower bits, before calling back with null for the
        // other four arguments.
        this.label |= Integer.MIN_VALUE;
        return FileUtilsKt.generatePdfImages(null, null, null, null, this);
    }
}
