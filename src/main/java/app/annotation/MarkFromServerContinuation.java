/*
 * Continuation frame for AnnotationRepository.markFromServer. It holds an iterator, a page number,
 * a key and three int counters across suspensions, and a resume re-enters markFromServer with 0L,
 * null and this frame.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class MarkFromServerContinuation extends ContinuationImpl {
    public Iterator iterator;
    public int count;
    public int label;
    public int index;
    public long page;
    public int total;
    public final AnnotationRepository repository;
    public String key;
    public Object result;

    public MarkFromServerContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Example: label 1 turns into -2147483647 below, while count, index and total keep their
        // values.
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.repository.markFromServer(0L, null, this);
    }
}
