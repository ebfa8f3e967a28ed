/*
 * Continuation frame for AnnotationRepository.saveAnnotation, with room for an opacity, a flag, a
 * nullable timestamp and an AnnotationModel2 while the save is suspended. Resuming calls
 * saveAnnotation again with this frame.
 */
package app.annotation;

import annotation.model.AnnotationModel2;
import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FloatFlagContinuation extends ContinuationImpl {
    public float opacity;
    public int label;
    public final AnnotationRepository repository;
    public Object result;
    /**
     * A boxed Long, so unlike opacity and flag it can hold null.
     */
    public Long timestamp;
    public boolean flag;
    public AnnotationModel2 page;

    public FloatFlagContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.repository.saveAnnotation(null, 0.0f, false, this);
    }
}
