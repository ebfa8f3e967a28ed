/*
 * Continuation frame for AnnotationRepository.upsert. The key and the other fields give the
 * suspended call somewhere to keep values, and a resume feeds the delivered value back into
 * upsert.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpsertContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public final AnnotationRepository repository;
    public Object result;

    public UpsertContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // With label 1, the OR below gives -2147483647, and the low bits keep their value.
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.repository.upsert(null, this);
    }
}
