/*
 * Resumption object for MergeRegistry.verifyFileAsync that keeps the registry and passes it, with
 * itself as continuation, back into that method on resume.
 */
package app.ads.listing;

import app.security.MergeRegistry;

public final class ViewModelContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MergeRegistry registry;
    public int label;
    public Object result;

    public ViewModelContinuation(MergeRegistry mergeRegistry, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.registry = mergeRegistry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value and sets label's sign bit, keeping its lower bits, before
        // calling back with null for the other three arguments.
        this.label |= Integer.MIN_VALUE;
        return MergeRegistry.verifyFileAsync(this.registry, null, null, null, this);
    }
}
