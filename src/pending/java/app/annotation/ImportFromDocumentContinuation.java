/*
 * Continuation frame for AnnotationRepository.importFromDocument. It holds a key, a resume label
 * and the last delivered result, so the import can be re-entered with this same frame.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import coroutine.SuspendCallback;
import coroutinebase.ContinuationFrame;

public final class ImportFromDocumentContinuation extends ContinuationFrame {
    public String key;
    public int label;
    public final AnnotationRepository repository;
    public Object result;

    public ImportFromDocumentContinuation(AnnotationRepository annotationRepository, SuspendCallback completion) {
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
