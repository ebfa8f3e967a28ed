/*
 * Continuation frame for AnnotationRepository.canRedo, with a key field and the resume label. When
 * resumed, it records the value and calls canRedo again with 0L and this frame.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CanRedoContinuation extends ContinuationImpl {
    public int label;
    public final AnnotationRepository repository;
    public Object result;
    public String key;

    public CanRedoContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Label 0 becomes Integer.MIN_VALUE itself after the OR below.
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.repository.canRedo(0L, this);
    }
}
