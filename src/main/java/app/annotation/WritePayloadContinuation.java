/*
 * Continuation frame for the repository's writePayload step, with fields for an AnnotationSaver,
 * an opacity, a page number and an AnnotPayload. A resume calls the repository's writePayload
 * again with this frame.
 */
package app.annotation;

import annotation.model.AnnotPayload;
import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WritePayloadContinuation extends ContinuationImpl {
    public AnnotationSaver annotation;
    public float opacity;
    public int label;
    public long page;
    public final AnnotationRepository repository;
    public Object result;
    public AnnotPayload payload;

    public WritePayloadContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        // 0L, null and 0.0f stand for the arguments the frame already holds.
        return this.repository.writePayload(0L, null, 0.0f, this);
    }
}
