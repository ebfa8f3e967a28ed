/*
 * Continuation frame for AnnotationFlowMapper.emit. It stores the delivered value and re-enters
 * emit with a null value and this frame whenever the suspended emit is resumed.
 */
package app.annotation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapperEmitContinuation extends ContinuationImpl {
    public int label;
    public final AnnotationFlowMapper owner;
    public Object result;

    public MapperEmitContinuation(AnnotationFlowMapper annotationFlowMapper, Continuation completion) {
        super(completion);
        this.owner = annotationFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
