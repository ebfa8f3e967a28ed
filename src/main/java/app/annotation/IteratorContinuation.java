/*
 * Continuation frame for AnnotationRepository.insertAnnotations. It has an iterator and a long id
 * field for the suspended insert, and a resume re-enters insertAnnotations with this frame.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {
    public Iterator iterator;
    public int label;
    public long id;
    public final AnnotationRepository repository;
    public Object result;

    public IteratorContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        // Id 0 and a null collection are passed, with this frame as the continuation.
        return this.repository.insertAnnotations(0L, null, this);
    }
}
