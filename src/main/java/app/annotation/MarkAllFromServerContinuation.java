/*
 * Continuation frame for AnnotationRepository.markAllUserAnnotationsFromServer. It holds a key,
 * the resume label and the delivered value, and hands itself back to that method on each resume.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MarkAllFromServerContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public final AnnotationRepository repository;
    public Object result;

    public MarkAllFromServerContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        // Passes 0L as the id, and the result, possibly a suspension marker, is returned as is.
        return this.repository.markAllUserAnnotationsFromServer(0L, this);
    }
}
