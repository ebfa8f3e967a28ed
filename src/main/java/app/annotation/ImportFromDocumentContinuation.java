/*
 * Continuation frame for AnnotationRepository.importFromDocument. It holds a key, a resume label
 * and the last delivered result, so the import can be re-entered with this same frame.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImportFromDocumentContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public final AnnotationRepository repository;
    public Object result;

    public ImportFromDocumentContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        // Null goes where the key argument goes. Whatever importFromDocument returns, including a
        // suspension marker, goes straight back to the caller of invokeSuspend.
        return this.repository.importFromDocument(null, this);
    }
}
